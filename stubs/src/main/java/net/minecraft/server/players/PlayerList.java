// Stand-in for Minecraft's PlayerList: the players on the server.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> m_11314_() { return players; }
    public ServerPlayer m_11259_(UUID id) { return players.stream().filter(p -> p.m_20148_().equals(id)).findFirst().orElse(null); }
    /**
     * Matches case-sensitively; Minecraft's player lookup by name ignores case.
     */
    public ServerPlayer m_11255_(String name) { return players.stream().filter(p -> p.getScoreboardName().equals(name)).findFirst().orElse(null); }
}
