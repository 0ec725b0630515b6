// Stand-in for Cursed Fate's ReturnPlayerNearAOpenedDomainProcedure: whether a laid-out domain stands near a point.
package cursedfate.procedures;

import cursedfate.entity.DomainExpansionEntityEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public class ReturnPlayerNearAOpenedDomainProcedure {
    public static final double RADIUS = 30;

    public static boolean execute(LevelAccessor world, double x, double y, double z) {
        CallbackInfoReturnable<Boolean> mixin = Mixins.inject(ReturnPlayerNearAOpenedDomainProcedure.class, "execute", "HEAD", world, x, y, z);
        if (mixin.isCancelled()) return mixin.getReturnValue();
        Vec3 point = new Vec3(x, y, z);
        return !world.m_6443_(DomainExpansionEntityEntity.class, new AABB(point, point).m_82400_(RADIUS),
                domain -> domain.m_6084_() && domain.getPersistentData().m_128471_("DomainLayedOut") && domain.m_20238_(point) <= RADIUS * RADIUS).isEmpty();
    }
}
