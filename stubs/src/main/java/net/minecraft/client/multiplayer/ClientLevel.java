// Stand-in for Minecraft's ClientLevel: the client-side level holding the twins of the server's entities.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() { super(true); }
    public Iterable<Entity> m_104735_() { return entityList(); }
    @Override public List<AbstractClientPlayer> m_6907_() {
        List<AbstractClientPlayer> players = new ArrayList<>();
        for (Entity entity : entityList()) if (entity instanceof AbstractClientPlayer player) players.add(player);
        return players;
    }
}
