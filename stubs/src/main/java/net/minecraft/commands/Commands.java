// Stand-in for Minecraft's Commands: builders for the command tree and running a typed command.
package net.minecraft.commands;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;

public final class Commands {
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) { return LiteralArgumentBuilder.literal(name); }
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) { return RequiredArgumentBuilder.argument(name, type); }
    /** Runs a command typed without its slash; a syntax error is told to the source. */
    public static int m_230957_(CommandSourceStack source, String command) {
        // A leading slash is not stripped here, unlike Minecraft's prefixed variant.
        try { return source.m_81377_().dispatcher.execute(command, source); }
        catch (CommandSyntaxException e) { source.m_81352_(Component.m_237113_(e.getMessage())); return 0; }
    }
    private Commands() {}
}
