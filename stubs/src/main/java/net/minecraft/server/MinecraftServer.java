// Stand-in for Minecraft's MinecraftServer: one overworld, its players and its command dispatcher.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final PlayerList players = new PlayerList();
    /**
     * Holds a single level; Minecraft's server keeps one per dimension.
     */
    private final ServerLevel overworld = new ServerLevel(this);
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public PlayerList m_6846_() { return players; }
    public ServerLevel m_129783_() { return overworld; }
}
