// Stand-in for Cursed Fate's DamageValuesRegisterProcedure: brings the player's damage values up to date (its Output never below zero) and syncs them.
package cursedfate.procedures;

import cursedfate.network.CursedfateModVariables;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class DamageValuesRegisterProcedure {
    public static void execute(LevelAccessor world, Entity entity) {
        if (entity == null) return;
        CursedfateModVariables.PlayerVariables v = entity.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
        if (v == null) return;
        v.Output = Math.max(0, v.Output);
        v.syncPlayerVariables(entity);
    }
}
