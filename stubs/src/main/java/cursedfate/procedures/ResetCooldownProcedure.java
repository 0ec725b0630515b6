// Stand-in for Cursed Fate's ResetCooldownProcedure: /cursedfate resetcooldown <name> clears the named player's displayed cooldowns.
package cursedfate.procedures;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import cursedfate.network.CursedfateModVariables;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.world.entity.Entity;
import org.spongepowered.asm.mixin.Mixins;

public class ResetCooldownProcedure {
    public static void execute(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        Entity target = EntityArgument.m_91452_(context, "name");
        CursedfateModVariables.PlayerVariables v = target.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
        if (v != null) {
            try { for (int slot = 1; slot <= 22; slot++) CursedfateModVariables.PlayerVariables.class.getField("abilitycooldown" + slot).setDouble(v, 0); }
            catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
            v.syncPlayerVariables(target);
        }
        Mixins.inject(ResetCooldownProcedure.class, "execute", "TAIL", context);
    }
}
