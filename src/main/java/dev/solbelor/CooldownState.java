/*
 * Keeps per-ability recovery deadlines in a tag: defeated writes one RECOVERY_TICKS past the given
 * tick, remaining reads how many ticks are left, and reset clears them along with the related
 * cooldown and healing keys.
 */
package dev.solbelor;

import net.minecraft.nbt.CompoundTag;

public final class CooldownState {
    /** Ten minutes in ticks. */
    public static final long RECOVERY_TICKS = 12_000;

    public static long remaining(CompoundTag data, int ability, long now) {
        // Clamped at zero: a deadline of 12,500 read at tick 12,000 gives 500, and any deadline
        // already passed gives 0.
        return Math.max(0, data.m_128454_("Recovery" + ability) - now);
    }

    public static void defeated(CompoundTag data, int ability, long now) {
        data.m_128356_("Recovery" + ability, now + RECOVERY_TICKS);
    }

    /** Clears ability cooldowns, healing and every recovery timer. */
    public static void reset(CompoundTag persistent, CompoundTag progress) {
        for (int ability = 1; ability <= 6; ability++) persistent.m_128473_("ts_cd_" + ability);
        persistent.m_128473_("ts_combo_recovery_until");
        progress.m_128473_(Healing.KEY);
        for (int ability = 0; ability < 11; ability++) progress.m_128473_("Recovery" + ability);
    }

    private CooldownState() {}
}
