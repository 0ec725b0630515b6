// Stand-in for Forge's NetworkHooks: the spawn packet of a mod entity.
package net.minecraftforge.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;

public final class NetworkHooks {
    public record SpawnEntity(int id, String type) implements Packet<ClientGamePacketListener> {}
    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) { return new SpawnEntity(entity.m_19879_(), entity.m_6095_().id()); }
    private NetworkHooks() {}
}
