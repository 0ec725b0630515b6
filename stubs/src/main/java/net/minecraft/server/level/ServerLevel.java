// Stand-in for Minecraft's ServerLevel: the server's level, with entity lookup by UUID and particles counted.
package net.minecraft.server.level;

import java.util.UUID;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    public int particlesSent;

    public ServerLevel(MinecraftServer server) { super(false); this.server = server; }
    @Override public MinecraftServer m_7654_() { return server; }
    public Iterable<Entity> m_8583_() { return entityList(); }
    public Entity m_8791_(UUID id) { return entityList().stream().filter(e -> e.m_20148_().equals(id)).findFirst().orElse(null); }
    /**
     * Only tallies count and returns it; Minecraft returns how many players received the
     * particles.
     */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { particlesSent += count; return count; }
    @Override public void tick() { setGameTime(m_46467_() + 1); super.tick(); }
}
