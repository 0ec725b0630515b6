// Stand-in for playerAnimator's KeyframeAnimationPlayer: active until stopped.
package dev.kosmx.playerAnim.api.layered;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
/**
 * Unlike playerAnimator's, it never ends by itself and moves no part; only stop() ends it.
 */
public class KeyframeAnimationPlayer implements IAnimation {
    public final KeyframeAnimation data; private boolean stopped;
    public KeyframeAnimationPlayer(KeyframeAnimation data) { this.data = data; }
    public void stop() { stopped = true; }
    public boolean isActive() { return !stopped; }
}
