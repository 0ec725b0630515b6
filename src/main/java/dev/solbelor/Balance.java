package dev.solbelor;

public final class Balance {
    public static final int RABBIT_REFILL_TICKS = 200;
    public static final int RABBIT_REFILL_LIMIT = 8;
    public static final int MAX_SUMMON_TYPES = 3;

    public static int rabbitCount(boolean spaced) {
        return spaced ? 12 : 32;
    }

    public static double rabbitHealth() {
        return 4;
    }

    /** Refills only when every recalled rabbit was also banished, capped per refill. */
    public static int rabbitRefill(boolean spaced, int recalled, int banished) {
        if (recalled <= 0 || recalled != banished) return 0;
        return Math.min(RABBIT_REFILL_LIMIT, Math.max(0, rabbitCount(spaced) - recalled));
    }

    /** Applies the Agito removal rule before checking whether another kind fits. */
    public static boolean canSummon(int current, ShadowKind kind, boolean agitoActive) {
        if (agitoActive) {
            for (ShadowKind existing : ShadowKind.values()) {
                if (Rules.conflictsWithAgito(kind, existing)) current &= ~(1 << existing.ordinal());
            }
        }
        return Integer.bitCount(current | (1 << kind.ordinal())) <= MAX_SUMMON_TYPES;
    }

    /** Damage as a share of the given health, halved for the toad. */
    public static float summonDamage(ShadowKind kind, boolean rabbitEscape, boolean toad, float maxHealth) {
        float ratio = kind == ShadowKind.RABBITS ? .12f : kind == ShadowKind.DOGS ? .16f : .55f;
        if (toad) ratio *= .5f;
        return Float.isFinite(maxHealth) ? Math.max(0, maxHealth) * ratio : 0;
    }

    /** Scales the base damage by a clamped bonus and a clamped multiplier. */
    public static float combatDamage(float base, double damageBonusPercent, double multiplierPercent) {
        if (!Float.isFinite(base) || base <= 0) return 0;
        double bonus = Double.isFinite(damageBonusPercent) ? Math.max(0, Math.min(100, damageBonusPercent)) : 0;
        double multiplier = Double.isFinite(multiplierPercent) ? Math.max(0, Math.min(100, multiplierPercent)) : 1;
        return (float) (base * (1 + bonus * .0035) * multiplier);
    }

    public static float barrageDamage(int beamCount, int label) {
        float base = beamCount == 4 ? 2.2f : 2f;
        return base * ((label & 2) != 0 ? 1.3f : 1f);
    }

    /** Barrage damage against native mobs, never below the fallback value. */
    public static float nativeBarrageDamage(int beamCount, float fallback, double uninterruptedDamage,
            boolean agito, double normalizedRelics) {
        if (normalizedRelics <= 0) return 0;
        double stacks = Double.isFinite(uninterruptedDamage) ? Math.max(0, uninterruptedDamage) : 0;
        double summonShare = agito ? 3 : 1;
        float quota = (float) ((stacks + summonShare) * 4 / 24 * (beamCount == 4 ? 1.1 : 1));
        return Math.max(fallback, quota);
    }

    public static int cooldown(int ability, boolean agitoDamage) {
        if (agitoDamage) return 400;
        return ability == 3 ? 320 : 400;
    }

    private Balance() {}
}
