// Stand-in for Cursed Fate's StartDomainExpansionProcedure: opens the caster's domain at a point unless an opened domain is near.
package cursedfate.procedures;

import cursedfate.CursedfateMod;
import cursedfate.entity.DomainExpansionEntityEntity;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import org.spongepowered.asm.mixin.Mixins;

public class StartDomainExpansionProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (Mixins.inject(StartDomainExpansionProcedure.class, "execute", "HEAD", world, x, y, z, entity).isCancelled() || entity == null) return;
        if (ReturnPlayerNearAOpenedDomainProcedure.execute(world, x, y, z)) {
            if (entity instanceof Player player) player.m_5661_(Component.m_237113_("A domain is already open here."), true);
            return;
        }
        DomainExpansionEntityEntity domain = CursedfateMod.DOMAIN.m_20615_((Level) world);
        domain.m_7678_(x, y, z, 0, 0);
        domain.getPersistentData().m_128359_("CurrentDomainOwner", entity.m_20149_());
        entity.getPersistentData().m_128379_("DomainLayedOut", false);
        world.m_7967_(domain);
    }
}
