// Stand-in for playerAnimator's IAnimation: a layer that may transform player model parts.
package dev.kosmx.playerAnim.api.layered;
import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.util.Vec3f;
public interface IAnimation {
    boolean isActive();
    default Vec3f get3DTransform(String part, TransformType type, float tickDelta, Vec3f value0) { return value0; }
}
