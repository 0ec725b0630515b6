// Stand-in for Minecraft's PathNavigation: walks a mob in a straight line toward an entity.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class PathNavigation {
    private final Mob mob;
    private Entity target;
    private double speed;

    public PathNavigation(Mob mob) { this.mob = mob; }
    /**
     * Always returns true and plans no path; the game returns false when no path is found.
     */
    public boolean m_5624_(Entity target, double speed) { this.target = target; this.speed = speed; return true; }
    public void m_26573_() { target = null; mob.f_20902_ = 0; }
    public void tick() {
        if (target == null) return;
        double dx = target.m_20185_() - mob.m_20185_(), dz = target.m_20189_() - mob.m_20189_();
        if (!target.m_6084_() || dx * dx + dz * dz < Math.pow(mob.m_20205_() / 2 + target.m_20205_() / 2 + 0.5, 2)) { m_26573_(); return; }
        mob.m_146922_((float) Math.toDegrees(Math.atan2(dz, dx)) - 90);
        mob.setSpeed((float) (mob.m_21133_(Attributes.f_22279_) * speed));
        mob.f_20902_ = 1;
    }
}
