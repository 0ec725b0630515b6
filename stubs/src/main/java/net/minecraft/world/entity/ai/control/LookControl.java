// Stand-in for Minecraft's LookControl: turns a mob's head and body toward a target.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;

    public LookControl(Mob mob) { this.mob = mob; }
    /**
     * Sets yaw at once; both speeds and pitch are ignored here.
     */
    public void m_24960_(Entity target, float yawSpeed, float pitchSpeed) {
        double dx = target.m_20185_() - mob.m_20185_(), dz = target.m_20189_() - mob.m_20189_();
        if (dx * dx + dz * dz < 1e-6) return;
        float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90;
        mob.f_20885_ = yaw;
        if (mob.m_6688_() == null) { mob.m_146922_(yaw); mob.f_20883_ = yaw; }
    }
}
