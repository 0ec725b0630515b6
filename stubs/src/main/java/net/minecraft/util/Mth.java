// Stand-in for Minecraft's Mth: math helpers.
package net.minecraft.util;

public final class Mth {
    public static double m_14008_(double v, double lo, double hi) { return v < lo ? lo : Math.min(v, hi); }
    public static float m_14179_(float t, float a, float b) { return a + t * (b - a); }
    public static float m_14177_(float deg) { float d = deg % 360; if (d >= 180) d -= 360; if (d < -180) d += 360; return d; }
    public static float m_14189_(float t, float a, float b) { return a + t * m_14177_(b - a); }
    private Mth() {}
}
