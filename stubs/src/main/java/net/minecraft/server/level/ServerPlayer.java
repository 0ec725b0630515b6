// Stand-in for Minecraft's ServerPlayer: the server's player; keeps the chat and action-bar lines it was shown.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public boolean creative, spectator;
    public final List<String> shown = new ArrayList<>();

    public ServerPlayer(ServerLevel level, String name) { super(level, name); }
    public boolean m_7500_() { return creative; }
    public boolean m_5833_() { return spectator; }
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    /**
     * Records the line in shown instead of sending it to the client as Minecraft does.
     */
    @Override public void m_5661_(Component message, boolean actionBar) { shown.add((actionBar ? "[action bar] " : "[chat] ") + message.getString()); }
    public void m_213846_(Component message) { m_5661_(message, false); }
    public void m_8999_(ServerLevel level, double x, double y, double z, float yaw, float pitch) {
        if (level != m_9236_()) { m_9236_().removeEntity(this); setLevel(level); level.m_7967_(this); }
        m_7678_(x, y, z, yaw, pitch);
    }
}
