/*
 * Tracks per-kind recovery after a shadow is defeated. The cooldown data is kept through
 * CooldownState, indexed by each kind's ordinal and measured against the m_129783_ level's time.
 */
package dev.solbelor;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class ShadowRecovery {
    private static long now(ServerPlayer player) {
        return player.m_284548_().m_7654_().m_129783_().m_46467_();
    }

    public static long remaining(ServerPlayer player, ShadowKind kind) {
        return CooldownState.remaining(Progress.data(player), kind.ordinal(), now(player));
    }

    public static boolean check(ServerPlayer player, ShadowKind kind) {
        long left = remaining(player, kind);
        if (left <= 0) return true;
        // Adding 19 before dividing by 20 rounds remaining ticks up to whole seconds; for example,
        // 21 ticks shows as 2 seconds.
        player.m_5661_(Component.m_237113_(kind.title + " is recovering: " + ((left + 19) / 20) + " seconds remaining."), true);
        return false;
    }

    public static void defeated(ServerPlayer player, ShadowKind kind) {
        CooldownState.defeated(Progress.data(player), kind.ordinal(), now(player));
        player.m_5661_(Component.m_237113_(kind.title + " was defeated and needs 10 minutes to recover."), false);
        Network.sync(player, false);
    }

    public static int[] seconds(ServerPlayer player) {
        // The array size of 11 equals the current number of ShadowKind constants, because it is
        // indexed by ordinal.
        int[] result = new int[11];
        for (ShadowKind kind : ShadowKind.values()) result[kind.ordinal()] = (int) ((remaining(player, kind) + 19) / 20);
        return result;
    }

    private ShadowRecovery() {}
}
