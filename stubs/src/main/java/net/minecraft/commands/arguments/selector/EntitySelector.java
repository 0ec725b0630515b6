// Stand-in for Minecraft's EntitySelector: a parsed @s, @p or player name.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Comparator;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public record EntitySelector(String name, boolean playersOnly) {
    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        // Handles only self, @p and exact names; Minecraft's selector also parses @a, @e and
        // filters.
        ServerPlayer found = name == null ? source.m_230896_()
                : name.equals("@p") ? source.m_81377_().m_6846_().m_11314_().stream().min(Comparator.comparingDouble(p -> source.m_230896_() == null ? 0 : p.m_20280_(source.m_230896_()))).orElse(null)
                : source.m_81377_().m_6846_().m_11255_(name);
        if (found == null) throw new CommandSyntaxException("No player was found");
        return found;
    }
}
