// Stand-in for Cursed Fate's ResetAllKeybindsProcedure: unbinds all 22 ability slots.
package cursedfate.procedures;

import cursedfate.network.CursedfateModVariables;
import net.minecraft.world.entity.Entity;

public class ResetAllKeybindsProcedure {
    public static void execute(Entity entity) {
        CursedfateModVariables.PlayerVariables v = entity == null ? null : entity.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
        if (v == null) return;
        try { for (int slot = 1; slot <= 22; slot++) CursedfateModVariables.PlayerVariables.class.getField("AbilityNum" + slot).setDouble(v, 0); }
        catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
        v.syncPlayerVariables(entity);
    }
}
