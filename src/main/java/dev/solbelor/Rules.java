/*
 * Holds fixed gameplay constants and pure functions for taming bitmasks, domain range, mount
 * jumping and swimming, seat offsets, gait rates, ability unlocks and summon or combat costs.
 * Tamed state is one int bitmask indexed by kind ordinal, and AGITO is derived from the low nine
 * bits rather than its own bit. No method keeps state, so callers pass the current time, speeds
 * and flags each call.
 */
package dev.solbelor;

/** Deterministic gameplay rules. */
public final class Rules {
    public static final double DOMAIN_RADIUS = 27.0;
    public static final double TOAD_SWIM_SPEED = 0.36;
    public static final int BASE_MASK = 0x1FF;
    public static final int STARTING_TECHNIQUE_CHOICES = 12;
    public static final double NUE_FLIGHT_SPEED = 0.9;
    public static final int AIR_WINDOW = 60;
    public static final int COMBO_RECOVERY = 600;

    private Rules() {}
    // Keeps the low 11 bits and always marks the first shadow as tamed.
    public static int normalize(int value) { return (value & 0x7FF) | 1; }
    /**
     * AGITO counts as tamed only when all nine BASE_MASK bits, ordinals 0 to 8, are set; any other
     * kind checks its own ordinal bit after normalizing, so ordinal 0 always reads as tamed.
     */
    public static boolean tamed(int value, ShadowKind kind) {
        int n = normalize(value);
        return kind == ShadowKind.AGITO ? (n & BASE_MASK) == BASE_MASK : (n & (1 << kind.ordinal())) != 0;
    }
    public static int tame(int value, ShadowKind kind) { return normalize(value | (1 << kind.ordinal())); }
    /**
     * Rejects NaN, infinite and negative input; the edge is inclusive, so exactly 729, which is 27
     * squared, is inside.
     */
    public static boolean inside(double distanceSquared) {
        return Double.isFinite(distanceSquared) && distanceSquared >= 0
                && distanceSquared <= DOMAIN_RADIUS * DOMAIN_RADIUS;
    }
    /**
     * Each rank adds 0.17 and the total is capped at 0.85 from rank 5 up; negative ranks give 0,
     * and rank 3 gives about 0.51.
     */
    public static float resistance(int rank) { return Math.min(0.85F, Math.max(0, rank) * 0.17F); }
    /**
     * Ordinals below 9 are the same kinds whose bits AGITO needs, so AGITO cannot pair with any of
     * them, in either order.
     */
    public static boolean conflictsWithAgito(ShadowKind first, ShadowKind second) {
        return (first == ShadowKind.AGITO && second.ordinal() < 9)
                || (first.ordinal() < 9 && second == ShadowKind.AGITO);
    }
    public static boolean dismissible(boolean tamed, boolean inCombat) { return tamed && !inCombat; }
    public static int rabbitRefill(int recalled, int banished) { return Balance.rabbitRefill(false, recalled, banished); }
    public static boolean canMountJump(ShadowKind kind, int actionState, boolean onGround, long now, long readyAt) {
        return canMountJump(kind, actionState, onGround, false, now, readyAt);
    }
    public static boolean canMountJump(ShadowKind kind, int actionState, boolean onGround, boolean submerged,
                                       long now, long readyAt) {
        // RABBITS never jump, and action states 1, 4 and 5 block jumping; otherwise the shadow
        // must be grounded, be NUE or be a submerged TOAD, and now must have reached readyAt.
        return kind != ShadowKind.RABBITS && actionState != 1
                && actionState != 4 && actionState != 5
                && (onGround || kind == ShadowKind.NUE || (kind == ShadowKind.TOAD && submerged))
                && now >= readyAt;
    }

    /**
     * While leaping, vertical speed decays 2% and drops 0.035 per call; otherwise it moves a
     * quarter of the way toward a target from height minus 0.65, clamped to 0.22 either way, so
     * height 1.65 gives 0.18.
     */
    public static double toadSwimVertical(double vertical, double height, boolean leaping) {
        if (leaping) return vertical * 0.98D - 0.035D;
        double target = Math.max(-0.22D, Math.min(0.22D, (height - 0.65D) * 0.18D));
        return vertical + (target - vertical) * 0.25D;
    }

    public static boolean adaptationExpired(long now, long lastHit) { return now - lastHit >= COMBO_RECOVERY; }

    public static boolean startsWithSolbeLor(String technique, boolean rolled, int roll) {
        // True only for an unrolled player whose technique is blank or the literal two-quote text
        // and whose roll is 0; a null technique gives false.
        return !rolled && technique != null && (technique.isBlank() || technique.equals("\"\"")) && roll == 0;
    }

    public static boolean comboReady(long now, long readyAt) { return now >= readyAt; }

    public static double seatSurface(ShadowKind kind, boolean totality) {
        return switch (kind) {
            case DOGS -> 1.282D;
            case TIGER -> 2.1D;
            case NUE -> 2.64D;
            case SERPENT -> 0.682D;
            case TOAD -> 1.5D;
            case ELEPHANT -> 2.85D;
            case DEER -> 3.18D;
            case OX -> 2.29D;
            case AGITO -> 3.18D;
            case MAHORAGA -> 3.4D;
            default -> 0.4D;
        };
    }

    public static double seatSide(ShadowKind kind) {
        return switch (kind) {
            case AGITO -> 1.0D;
            case MAHORAGA -> 1.13D;
            default -> 0.0D;
        };
    }

    public static double seatBack(ShadowKind kind) {
        return switch (kind) {
            case NUE -> 0.18D;
            case SERPENT -> 0.124D;
            case TOAD -> 0.18D;
            case DEER -> 0.22D;
            case ELEPHANT -> 0.38D;
            case OX -> 0.4D;
            case AGITO -> 0.25D;
            case MAHORAGA -> 0.5D;
            default -> 0.12D;
        };
    }

    /**
     * Start and stop thresholds differ so speeds near the limit do not flicker: moving starts
     * above 0.045 and stops only at 0.015 or below, and running uses 0.2 and 0.145 the same way.
     */
    public static boolean moving(double horizontalSpeed, boolean wasMoving) {
        return horizontalSpeed > (wasMoving ? 0.015D : 0.045D);
    }

    public static boolean running(double horizontalSpeed, boolean wasRunning) {
        return horizontalSpeed > (wasRunning ? 0.145D : 0.2D);
    }

    public static double gaitRate(ShadowKind kind, double horizontalSpeed, boolean running) {
        double cadence = switch (kind) {
            case NUE, SERPENT -> 2.8D;
            case DEER, AGITO, MAHORAGA -> running ? 2.6D : 1.65D;
            case ELEPHANT, OX -> running ? 2.5D : 1.55D;
            case RABBITS -> 0.8D;
            default -> running ? 1.9D : 1.15D;
        };
        // Per-tick speed times 20 is scaled per gait, divided by cadence and clamped to 0.45 to
        // 2.2, so a default kind walking at 0.1 gives 2.4 / 1.15, about 2.09.
        double displacement = horizontalSpeed * 20.0D * (running ? 0.65D : 1.2D);
        return Math.max(0.45D, Math.min(2.2D, displacement / cadence));
    }

    public static int mastery(int ability) {
        return switch (ability) {
            case 1, 2 -> 0;
            case 3 -> 15;
            case 4 -> 35;
            case 5 -> 75;
            case 6 -> 90;
            default -> Integer.MAX_VALUE;
        };
    }

    public static boolean unlocked(int ability, double innateMastery) {
        return ability >= 1 && ability <= 6 && innateMastery >= mastery(ability);
    }

    public static int mode(int ability, int mode) {
        // Only abilities 1, 3 and 4 keep a mode, cut to its low two bits; every other ability gets
        // mode 0.
        return ability == 1 || ability == 3
                || ability == 4 ? (mode & 3) : 0;
    }

    public static int summonCost(ShadowKind kind, int mode) {
        if (kind == ShadowKind.MAHORAGA) return kind.cost;
        // Mode bit 1 adds 15% and bit 2 adds 30%, summed rather than compounded, and the product
        // is rounded up; MAHORAGA always pays its base cost.
        double multiplier = 1.0 + ((mode & 1) != 0 ? 0.15 : 0.0)
                + ((mode & 2) != 0 ? 0.30 : 0.0);
        return (int) Math.ceil(kind.cost * multiplier);
    }

    public static int summonCount(ShadowKind kind, int mode) {
        return kind.count();
    }

    public static int combatCost(int ability, int mode, boolean followup) {
        if (followup) return 450;
        // Ability 3 costs 220 in mode 0, 300 in modes 1 and 2 and 400 in mode 3; other abilities
        // cost 300, or 400 with any nonzero mode.
        if (ability == 3) return mode == 3 ? 400 : 220 + (mode == 0 ? 0 : 80);
        return 300 + (mode == 0 ? 0 : 100);
    }

    public static double jumpVelocity(ShadowKind species) {
        return switch (species) {
            case TOAD -> 1.55D;
            case ELEPHANT -> 0.65D;
            case AGITO, MAHORAGA -> 0.95D;
            case RABBITS -> 0.0D;
            default -> 0.80D;
        };
    }

    public static boolean agitoAttackAllowed(boolean alive, boolean attackable,
                                             boolean visible, double distanceSquared) {
        return alive && attackable && visible
                && distanceSquared >= 0 && distanceSquared <= 36.0D;
    }
}
