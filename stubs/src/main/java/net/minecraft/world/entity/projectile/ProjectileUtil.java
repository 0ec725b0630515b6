// Stand-in for Minecraft's ProjectileUtil: what an entity's next move along its motion would hit.
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    public static HitResult m_278158_(Entity projectile, Predicate<Entity> filter) {
        Vec3 from = projectile.m_20182_(), to = from.m_82549_(projectile.m_20184_());
        HitResult block = projectile.m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, projectile));
        Vec3 end = block.m_82450_();
        EntityHitResult best = null; double bestDistance = Double.MAX_VALUE;
        for (Entity e : projectile.m_9236_().m_6443_(Entity.class, projectile.m_20191_().m_82400_(1 + projectile.m_20184_().m_82553_()), e -> e != projectile && filter.test(e))) {
            var hit = e.m_20191_().m_82400_(0.3).m_82371_(from, end);
            if (hit.isPresent() && from.m_82554_(hit.get()) < bestDistance) { bestDistance = from.m_82554_(hit.get()); best = new EntityHitResult(e, hit.get()); }
        }
        return best != null ? best : block;
    }
    private ProjectileUtil() {}
}
