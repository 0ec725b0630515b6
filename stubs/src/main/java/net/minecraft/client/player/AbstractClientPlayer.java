// Stand-in for Minecraft's AbstractClientPlayer: a player as seen by the client, with plain game-mode flags.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

/**
 * Game mode here is a pair of plain flags; Minecraft reads it from the player's connection info.
 */
public class AbstractClientPlayer extends Player {
    public boolean creative, spectator;

    public AbstractClientPlayer(ClientLevel level, String name) { super(level, name); }
    @Override public boolean m_7500_() { return creative; }
    @Override public boolean m_5833_() { return spectator; }
}
