// Stand-in for Cursed Fate's AbilityReturnDescrisionProcedure: one row of the innate menu's description of the ability being bound.
package cursedfate.procedures;

import cursedfate.network.CursedfateModVariables;
import net.minecraft.world.entity.Entity;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public class AbilityReturnDescrisionProcedure {
    public static String execute(Entity entity, double row) {
        CallbackInfoReturnable<String> mixin = Mixins.inject(AbilityReturnDescrisionProcedure.class, "execute", "HEAD", entity, row);
        if (mixin.isCancelled()) return mixin.getReturnValue();
        CursedfateModVariables.PlayerVariables v = entity == null ? null : entity.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
        return v == null || (int) row != 1 ? "" : "Ability " + (int) v.AbilityToBind;
    }
}
