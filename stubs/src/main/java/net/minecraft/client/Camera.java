// Stand-in for Minecraft's Camera: position and rotation, set up at an entity's eyes.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;
import org.joml.Vector3f;

public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);
    private float yRot, xRot;

    /**
     * Detached views stay at the eyes instead of backing away as in Minecraft, and eye height
     * ignores pose.
     */
    public void m_90575_(BlockGetter level, Entity entity, boolean detached, boolean mirrored, float partialTick) {
        boolean flip = detached && mirrored;
        m_90572_(entity.m_146908_() + (flip ? 180 : 0), flip ? -entity.m_146909_() : entity.m_146909_());
        Vec3 at = entity.m_20318_(partialTick);
        m_90584_(at.f_82479_, at.f_82480_ + (entity instanceof Player ? 1.62 : entity.m_20206_() * 0.85), at.f_82481_);
    }
    protected void m_90572_(float yaw, float pitch) { yRot = yaw; xRot = pitch; }
    protected void m_90584_(double x, double y, double z) { position = new Vec3(x, y, z); }
    public Vec3 m_90583_() { return position; }
    public float m_90589_() { return xRot; }
    public float m_90590_() { return yRot; }
    public Vector3f m_253058_() {
        double yaw = Math.toRadians(yRot), pitch = Math.toRadians(xRot);
        return new Vector3f((float) (-Math.sin(yaw) * Math.cos(pitch)), (float) -Math.sin(pitch), (float) (Math.cos(yaw) * Math.cos(pitch)));
    }
}
