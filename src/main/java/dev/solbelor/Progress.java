/*
 * Stores Ten Shadows progress in a "SolbeLor" compound inside the player's persisted tag. data()
 * creates and attaches any missing level, so callers can always write to what it returns. The
 * tamed set is an int mask passed through Rules, and tame() resyncs the client afterwards.
 */
package dev.solbelor;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/** Ten Shadows progress kept in the player's persisted data. */
public final class Progress {
    private static final String KEY = "SolbeLor";

    public static CompoundTag data(Player player) {
        CompoundTag persisted = player.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG);
        // The persisted compound is attached only if it was absent, so writes made through it are
        // kept.
        if (!player.getPersistentData().m_128441_(Player.PERSISTED_NBT_TAG))
            player.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, persisted);
        if (!persisted.m_128441_(KEY)) persisted.m_128365_(KEY, new CompoundTag());
        return persisted.m_128469_(KEY);
    }

    public static int mask(Player player) {
        return Rules.normalize(data(player).m_128451_("Tamed"));
    }

    public static boolean tamed(Player player, ShadowKind kind) {
        return Rules.tamed(mask(player), kind);
    }

    public static void tame(ServerPlayer player, ShadowKind kind) {
        CompoundTag data = data(player);
        data.m_128405_("Tamed", Rules.tame(mask(player), kind));
        Network.sync(player, false);
    }
}
