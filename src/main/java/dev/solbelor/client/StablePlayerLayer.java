/*
 * Wraps an animation layer so that, while it is active, position transforms start from fixed
 * player-model bind positions instead of the incoming ones; rotations and other transform types
 * pass the incoming value through untouched.
 */
package dev.solbelor.client;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.core.util.Vec3f;

/** Restores player-model bind positions while keeping animator rotations. */
public final class StablePlayerLayer extends ModifierLayer<IAnimation> {
    /**
     * Body, torso and head map to zero and the arms and legs to fixed offsets; any other part name
     * keeps its incoming value.
     */
    public static Vec3f neutralPosition(String partName, Vec3f original) {
        return switch (partName) {
            case "body", "torso", "head" -> Vec3f.ZERO;
            case "rightArm" -> new Vec3f(-5F, 2F, 0F);
            case "leftArm" -> new Vec3f(5F, 2F, 0F);
            case "rightLeg" -> new Vec3f(-1.9F, 12F, 0.1F);
            case "leftLeg" -> new Vec3f(1.9F, 12F, 0.1F);
            default -> original;
        };
    }

    @Override
    public Vec3f get3DTransform(String partName, TransformType type, float tickDelta, Vec3f original) {
        // An inactive layer returns the incoming value unchanged without calling super.
        if (!isActive()) return original;
        return super.get3DTransform(partName, type, tickDelta, type == TransformType.POSITION ? neutralPosition(partName, original) : original);
    }
}
