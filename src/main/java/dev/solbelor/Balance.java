package dev.solbelor;

public final class Balance {
    public static final int RABBIT_REFILL_TICKS = 200;
    public static final int RABBIT_REFILL_LIMIT = 8;
    public static final int MAX_SUMMON_TYPES = 3;

    public static int rabbitCount(boolean ritual) {
        return ritual ? 12 : 32;
    }

    public static double rabbitHealth() {
        return 4;
    }

    /** Refills only when every recalled rabbit was also banished, capped per refill. */
    public static int rabbitRefill(boolean ritual, int recalled, int banished) {
        // Nothing is refilled unless at least one rabbit was recalled and every recalled rabbit
        // was also banished.
        if (recalled <= 0 || recalled != banished) return 0;
        // Tops the swarm back up toward its full size, at most eight per refill. For example,
        // outside a ritual with 30 recalled, 32 - 30 = 2 are refilled; with 10 recalled, 22 is
        // capped to 8.
        return Math.min(RABBIT_REFILL_LIMIT, Math.max(0, rabbitCount(ritual) - recalled));
    }

    /** Applies the Agito removal rule before checking whether another kind fits. */
    public static boolean canSummon(int current, ShadowKind kind, boolean agitoActive) {
        if (agitoActive) {
            for (ShadowKind existing : ShadowKind.values()) {
                // Each kind is one bit at its ordinal. Kinds that conflict with Agito are dropped
                // before counting, so they do not use up a slot.
                if (Rules.conflictsWithAgito(kind, existing)) current &= ~(1 << existing.ordinal());
            }
        }
        // The requested kind is counted too. A kind whose bit is already set adds nothing, so it
        // always fits when the others do.
        return Integer.bitCount(current | (1 << kind.ordinal())) <= MAX_SUMMON_TYPES;
    }

    /** Damage as a share of the given amount, halved against a ritual shadow. */
    public static float summonDamage(ShadowKind kind, boolean totality, boolean againstRitual, float amount) {
        float ratio = kind == ShadowKind.RABBITS ? .12f : kind == ShadowKind.DOGS ? .16f : .55f;
        if (againstRitual) ratio *= .5f;
        // A non-finite amount deals 0, and a negative one is raised to 0. For example, dogs
        // against a ritual shadow with 10 deal 10 * .08 = 0.8.
        return Float.isFinite(amount) ? Math.max(0, amount) * ratio : 0;
    }

    /** Scales the base damage by a clamped bonus and a clamped multiplier. */
    public static float combatDamage(float base, double damageBonusPercent, double damageMultiplier) {
        if (!Float.isFinite(base) || base <= 0) return 0;
        double bonus = Double.isFinite(damageBonusPercent) ? Math.max(0, Math.min(100, damageBonusPercent)) : 0;
        double multiplier = Double.isFinite(damageMultiplier) ? Math.max(0, Math.min(100, damageMultiplier)) : 1;
        // The bonus is capped at 100, which gives at most 1.35x. For example, base 10, bonus 20
        // and multiplier 2 give 10 * 1.07 * 2 = 21.4.
        return (float) (base * (1 + bonus * .0035) * multiplier);
    }

    public static float barrageDamage(int ability, int mode) {
        float base = ability == 4 ? 2.2f : 2f;
        // Bit 2 of the mode adds 30%.
        return base * ((mode & 2) != 0 ? 1.3f : 1f);
    }

    /** Barrage damage by Cursed Fate's melee boost, never below the fallback value. */
    public static float nativeBarrageDamage(int ability, float fallback, double meleeBoost,
            boolean divergentFist, double damageMultiplier) {
        // A zero or negative multiplier yields no damage, even when the fallback is higher.
        if (damageMultiplier <= 0) return 0;
        double boost = Double.isFinite(meleeBoost) ? Math.max(0, meleeBoost) : 0;
        double fistShare = divergentFist ? 3 : 1;
        // For example, boost 2 without Divergent Fist gives (2 + 1) * 4 / 24 = 0.5, and ability 4
        // gives 0.55.
        float quota = (float) ((boost + fistShare) * 4 / 24 * (ability == 4 ? 1.1 : 1));
        return Math.max(fallback, quota);
    }

    public static int cooldown(int ability, boolean agitoDamage) {
        if (agitoDamage) return 400;
        return ability == 3 ? 320 : 400;
    }

    private Balance() {}
}
