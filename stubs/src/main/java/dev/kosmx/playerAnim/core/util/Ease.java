// Stand-in for playerAnimator's Ease: easing curves over 0..1.
package dev.kosmx.playerAnim.core.util;
public enum Ease {
    LINEAR, INOUTSINE;
    public float invoke(float x) { return this == LINEAR ? x : (float) (1 - Math.cos(Math.PI * x)) / 2; }
}
