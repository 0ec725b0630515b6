// Stand-in for Forge's SimpleChannel: messages encoded to bytes and decoded before their handler runs, between the server and this process's client.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

public class SimpleChannel {
    private record Message<M>(NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {}
    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> messages = new HashMap<>();
    private final List<Consumer<Object>> monitors = new ArrayList<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }
    /**
     * The id is ignored and messages are keyed by class alone, where Forge uses the id as the wire
     * discriminator.
     */
    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) { return new MessageBuilder<>(type, direction); }
    /** Sees every message as it is delivered, after decoding. */
    public void addMonitor(Consumer<Object> monitor) { monitors.add(monitor); }

    @SuppressWarnings("unchecked") private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Message<M> m = (Message<M>) messages.get(message.getClass());
        if (m == null || m.direction != direction) throw new IllegalArgumentException("Message " + message.getClass().getSimpleName() + " is not registered " + direction + " on " + name);
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        m.encoder.accept(message, buffer);
        M decoded = m.decoder.apply(buffer);
        monitors.forEach(monitor -> monitor.accept(decoded));
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        m.consumer.accept(decoded, () -> context);
    }
    private static boolean clientIs(ServerPlayer player) {
        var local = FMLEnvironment.dist == Dist.CLIENT ? Minecraft.m_91087_().f_91074_ : null;
        return local != null && local.m_20148_().equals(player.m_20148_());
    }
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        // Delivers only when a target is this process's own player and otherwise drops the
        // message; Forge sends to each target over the network.
        if (target.players().stream().anyMatch(SimpleChannel::clientIs)) deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
    }
    public <M> void sendToServer(M message) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        var local = Minecraft.m_91087_().f_91074_;
        ServerPlayer sender = server == null || local == null ? null : server.m_6846_().m_11259_(local.m_20148_());
        // Delivers only when a server runs in this process; Forge sends to any connected server.
        if (sender != null) deliver(message, NetworkDirection.PLAY_TO_SERVER, sender);
    }

    public final class MessageBuilder<M> {
        private final Class<M> type;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(Class<M> type, NetworkDirection direction) { this.type = type; this.direction = direction; }
        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) { this.encoder = encoder; return this; }
        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) { this.decoder = decoder; return this; }
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) { this.consumer = consumer; return this; }
        public void add() { messages.put(type, new Message<>(direction, encoder, decoder, consumer)); }
    }
}
