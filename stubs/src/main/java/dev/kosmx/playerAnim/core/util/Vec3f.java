// Stand-in for playerAnimator's Vec3f: an immutable float vector.
package dev.kosmx.playerAnim.core.util;
public record Vec3f(float x, float y, float z) { public static final Vec3f ZERO = new Vec3f(0, 0, 0); }
