// Stand-in for playerAnimator's ModifierLayer: one replaceable animation.
package dev.kosmx.playerAnim.api.layered;
import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;
import dev.kosmx.playerAnim.core.util.Vec3f;
public class ModifierLayer<T extends IAnimation> implements IAnimation {
    public T animation; public AbstractFadeModifier fade;
    /**
     * Swaps at once and only stores the fade, where playerAnimator blends over its length.
     */
    public void replaceAnimationWithFade(AbstractFadeModifier fade, T anim) { this.fade = fade; animation = anim; }
    public boolean isActive() { return animation != null && animation.isActive(); }
    public Vec3f get3DTransform(String part, TransformType type, float tickDelta, Vec3f value0) { return isActive() ? animation.get3DTransform(part, type, tickDelta, value0) : value0; }
}
