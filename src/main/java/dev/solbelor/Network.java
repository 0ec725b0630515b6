/*
 * Defines the mod's single network channel and its six message types, each with a fixed id. State,
 * Focus and Effect go to the client and run only on the client side through DistExecutor. Select,
 * RideJump and RideSkill come from the client and are ignored when no sender is attached. sync()
 * collects the shadow roster, ritual, wheel and recovery state into one State message for its
 * player.
 */
package dev.solbelor;

import dev.solbelor.client.Cinematic;
import dev.solbelor.client.Client;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class Network {
    /**
     * Both sides must report exactly this version string, or the channel refuses the connection.
     */
    private static final String VERSION = "10";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            SolbeLor.id("network"), () -> VERSION, VERSION::equals, VERSION::equals);

    /**
     * Must run before any send. Each message id must stay unique within the channel.
     */
    public static void register() {
        CHANNEL.messageBuilder(Focus.class, 5, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(Focus::encode).decoder(Focus::new).consumerMainThread((m, c) ->
                        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> Cinematic.focus(m.target()))).add();
        CHANNEL.messageBuilder(RideJump.class, 4, NetworkDirection.PLAY_TO_SERVER)
                .encoder(RideJump::encode).decoder(RideJump::new).consumerMainThread((m, c) -> {
                    var player = c.get().getSender();
                    // A jump is forwarded whenever the player rides a shadow, with no technique
                    // check, unlike RideSkill.
                    if (player != null && player.m_20202_() instanceof ShadowEntity shadow) shadow.riderJump(player);
                }).add();
        CHANNEL.messageBuilder(RideSkill.class, 3, NetworkDirection.PLAY_TO_SERVER)
                .encoder(RideSkill::encode).decoder(RideSkill::new).consumerMainThread((m, c) -> {
                    var player = c.get().getSender();
                    // A mount special needs the technique equipped and a shadow mount. When
                    // riderSkill refuses it, the player gets a "not ready" message.
                    if (player != null && FateBridge.equipped(player) && player.m_20202_() instanceof ShadowEntity shadow &&
                        !shadow.riderSkill(player)) player.m_5661_(Component.m_237113_("Your mount's special is not ready."), true);
                }).add();
        CHANNEL.messageBuilder(State.class, 0, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(State::encode).decoder(State::new).consumerMainThread((m, c) ->
                        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> Client.receive(m))).add();
        CHANNEL.messageBuilder(Select.class, 1, NetworkDirection.PLAY_TO_SERVER)
                .encoder(Select::encode).decoder(Select::new).consumerMainThread((m, c) -> {
                    var player = c.get().getSender();
                    // The client's token is passed through unchanged for Abilities.select to
                    // judge.
                    if (player != null) Abilities.select(player, m.kind, m.token);
                }).add();
        CHANNEL.messageBuilder(Effect.class, 2, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(Effect::encode).decoder(Effect::new).consumerMainThread((m, c) ->
                        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> Client.effect(m))).add();
    }

    public static void sync(ServerPlayer player, boolean open) {
        int active = 0;
        // Sets one bit per ShadowKind ordinal for each non-ritual shadow, so ordinal 3 sets bit
        // value 8. Duplicate kinds collapse into one bit.
        for (ShadowEntity shadow : Abilities.shadows(player)) {
            if (!shadow.ritual()) active |= 1 << shadow.kind().ordinal();
        }
        CompoundTag data = Progress.data(player);
        // Ritual is sent as -1 when no ritual is stored, which keeps it distinct from a stored 0.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new State(Progress.mask(player), active,
                data.m_128441_("Ritual") ? data.m_128451_("Ritual") : -1,
                player.getPersistentData().m_128451_("ts_wheel_mode"),
                player.getPersistentData().m_128454_("ts_wheel_token"), open, ShadowRecovery.seconds(player)));
    }

    public static void focus(ServerPlayer player, Entity target) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new Focus(target.m_19879_()));
    }

    public static void effect(Entity entity, String id) {
        // Reaches every client tracking the entity, plus the entity itself when it is a player.
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity), new Effect(entity.m_19879_(), id));
    }

    public record State(int mask, int active, int ritual, int mode, long token, boolean open, int[] recovery) {
        /**
         * The decoder reads fields in exactly the order encode() writes them, so changing one side
         * requires changing the other and bumping VERSION.
         */
        public State(FriendlyByteBuf b) { this(b.readInt(), b.readInt(), b.readInt(), b.readInt(), b.readLong(), b.readBoolean(),
                b.m_130116_(11)); }
        public void encode(FriendlyByteBuf b) {
            b.writeInt(mask).writeInt(active).writeInt(ritual).writeInt(mode).writeLong(token).writeBoolean(open);
            b.m_130089_(recovery);
        }
    }

    public record Select(int kind, long token) {
        public Select(FriendlyByteBuf b) { this(b.readInt(), b.readLong()); }
        public void encode(FriendlyByteBuf b) { b.writeInt(kind).writeLong(token); }
    }

    public record Focus(int target) {
        public Focus(FriendlyByteBuf b) { this(b.readInt()); }
        public void encode(FriendlyByteBuf b) { b.writeInt(target); }
    }

    public record RideJump() {
        public RideJump(FriendlyByteBuf b) { this(); }
        public void encode(FriendlyByteBuf b) {}
    }

    public record RideSkill() {
        public RideSkill(FriendlyByteBuf b) { this(); }
        public void encode(FriendlyByteBuf b) {}
    }

    public record Effect(int entity, String effect) {
        /**
         * Reading and writing the effect id use the same 32 limit, and both should stay in step.
         */
        public Effect(FriendlyByteBuf b) { this(b.readInt(), b.m_130136_(32)); }
        public void encode(FriendlyByteBuf b) { b.writeInt(entity); b.m_130072_(effect, 32); }
    }
}
