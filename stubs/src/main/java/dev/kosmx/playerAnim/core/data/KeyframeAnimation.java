// Stand-in for playerAnimator's KeyframeAnimation: a loaded player animation, by name.
package dev.kosmx.playerAnim.core.data;
public record KeyframeAnimation(String name) {}
