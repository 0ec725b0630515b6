// Stand-in for GeckoLib's Color: a packed ARGB colour.
package software.bernie.geckolib.core.object;
public record Color(int argb) { public static Color ofOpaque(int rgb) { return new Color(0xFF000000 | rgb); } }
