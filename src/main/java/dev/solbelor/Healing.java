/*
 * Keeps a per-shadow heal cooldown as an absolute game tick under "HealUntil"; consume() pushes it
 * to now plus 400 ticks.
 */
package dev.solbelor;

import net.minecraft.nbt.CompoundTag;

/** Heal timer kept in a tag; only Deer and Agito are healers. */
public final class Healing {
    public static final String KEY = "HealUntil";
    public static final int TICKS = 400;
    public static final float HEALTH = 10;

    private Healing() {}

    public static boolean isHealer(ShadowKind kind) {
        return kind == ShadowKind.DEER || kind == ShadowKind.AGITO;
    }

    public static long remaining(CompoundTag data, long now) {
        // For example, with HealUntil 1400 at now 1100, 300 ticks remain; any past value gives 0.
        return Math.max(0, data.m_128454_(KEY) - now);
    }

    public static void consume(CompoundTag data, long now) {
        data.m_128356_(KEY, now + TICKS);
    }
}
