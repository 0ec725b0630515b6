// Stand-in for Minecraft's CommandSourceStack: who runs a command, with what permission level.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permission;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permission) { this.server = server; this.player = player; this.permission = permission; }
    public MinecraftServer m_81377_() { return server; }
    public ServerPlayer m_230896_() { return player; }
    public boolean m_6761_(int level) { return permission >= level; }
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }
    /**
     * The broadcast flag is ignored; Minecraft can also relay the message to operators when it is
     * true.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcast) { if (player != null) player.m_213846_(message.get()); }
    public void m_81352_(Component message) { if (player != null) player.m_213846_(Component.m_237113_("Error: " + message.getString())); }
}
