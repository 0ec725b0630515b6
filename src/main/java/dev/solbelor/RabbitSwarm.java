/*
 * Runs a rabbit swarm from state kept in the player's progress data. begin() records the living
 * count, mode, ritual flag, next variant and two deadlines. tick() ends the swarm once it expires
 * or no rabbits remain. Otherwise, every RABBIT_REFILL_TICKS it counts the player's non-echo
 * rabbits and spawns as many as Balance.rabbitRefill returns.
 */
package dev.solbelor;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/** Periodically refills a player's rabbit swarm until it expires or dies out. */
public final class RabbitSwarm {
    public static void begin(ServerPlayer player, int living, int mode, boolean ritual) {
        CompoundTag data = Progress.data(player);
        data.m_128379_("RabbitSwarmActive", true);
        data.m_128405_("RabbitLiving", living);
        data.m_128405_("RabbitMode", mode);
        data.m_128379_("RabbitRitual", ritual);
        // Variants continue on from the living count, so new rabbits are numbered after the
        // existing ones.
        data.m_128405_("RabbitNextVariant", living);
        data.m_128356_("RabbitRefillAt", player.m_9236_().m_46467_() + Balance.RABBIT_REFILL_TICKS);
        // Ritual swarms last 12000 ticks; any other swarm gets an Integer.MAX_VALUE offset and
        // effectively never expires.
        data.m_128356_("RabbitUntil", player.m_9236_().m_46467_() + (ritual ? 12_000 : Integer.MAX_VALUE));
    }

    public static void tick(ServerPlayer player) {
        CompoundTag data = Progress.data(player);
        if (!data.m_128471_("RabbitSwarmActive")) return;
        long now = player.m_9236_().m_46467_();
        if (now >= data.m_128454_("RabbitUntil") || data.m_128451_("RabbitLiving") <= 0) {
            data.m_128379_("RabbitSwarmActive", false);
            return;
        }
        if (now < data.m_128454_("RabbitRefillAt")) return;
        // The next refill is scheduled before spawning, so a spawn that fails still waits a full
        // interval.
        data.m_128356_("RabbitRefillAt", now + Balance.RABBIT_REFILL_TICKS);

        List<ShadowEntity> rabbits = Abilities.shadows(player).stream()
                .filter(shadow -> shadow.kind() == ShadowKind.RABBITS && !shadow.getPersistentData().m_128471_("ts_echo"))
                .toList();
        int spawn = Balance.rabbitRefill(data.m_128471_("RabbitRitual"), data.m_128451_("RabbitLiving"), rabbits.size());
        for (int count = 0; count < spawn; count++) {
            int variant = data.m_128451_("RabbitNextVariant");
            // The spawn position uses variant modulo 32, so variant 35 uses index 3.
            Vec3 position = Abilities.spawnPosition(player, ShadowKind.RABBITS, variant % 32);
            if (position == null) continue;
            ShadowEntity shadow = SolbeLor.SHADOW.get().m_20615_(player.m_284548_());
            if (shadow == null) continue;
            shadow.configure(player, ShadowKind.RABBITS, data.m_128471_("RabbitRitual"), variant,
                    data.m_128451_("Generation5"), data.m_128451_("RabbitMode"));
            shadow.quietReplenishment();
            // Each new rabbit lives only until the swarm's end tick.
            shadow.setRemainingLife((int) (data.m_128454_("RabbitUntil") - now));
            shadow.m_7678_(position.f_82479_, position.f_82480_, position.f_82481_, player.m_146908_(), 0);
            // The living count and next variant advance only when the level accepts the entity, so
            // a skipped spawn reuses its variant.
            if (player.m_284548_().m_7967_(shadow)) {
                data.m_128405_("RabbitLiving", data.m_128451_("RabbitLiving") + 1);
                data.m_128405_("RabbitNextVariant", variant + 1);
            }
        }
    }
}
