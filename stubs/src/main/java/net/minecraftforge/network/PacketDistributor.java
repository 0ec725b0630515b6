// Stand-in for Forge's PacketDistributor: who receives a message sent to clients.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class PacketDistributor<T> {
    public record PacketTarget(List<ServerPlayer> players) {}
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(player -> List.of(player));
    /** Every player in the entity's level (the flat world keeps every entity tracked), and the entity itself if it is a player. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(entity -> {
        List<ServerPlayer> players = new ArrayList<>();
        for (var p : entity.m_9236_().m_6907_()) if (p instanceof ServerPlayer sp) players.add(sp);
        if (entity instanceof ServerPlayer self && !players.contains(self)) players.add(self);
        return players;
    });
    private final Function<T, List<ServerPlayer>> receivers;

    private PacketDistributor(Function<T, List<ServerPlayer>> receivers) { this.receivers = receivers; }
    public PacketTarget with(Supplier<T> target) { return new PacketTarget(receivers.apply(target.get())); }
}
