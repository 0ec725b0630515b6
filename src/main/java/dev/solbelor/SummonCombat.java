package dev.solbelor;

/** Pure targeting/retaliation rules for summoned shadows. */
public final class SummonCombat {
    public static final int MEMORY_TICKS = 200;

    /**
     * A negative hitAt means no hit, and a hitAt in the future is rejected. The window is
     * inclusive: a hit at 100 stays recent through now 300.
     */
    public static boolean recent(int now, int hitAt) {
        return hitAt >= 0 && now >= hitAt && now - hitAt <= MEMORY_TICKS;
    }

    /** A target must be valid, visible, not the owner, not an ally, and within 32 blocks. */
    public static boolean target(boolean valid, boolean notOwner, boolean notAlly,
                                 double distanceSq, boolean visible) {
        // NaN or infinite distances fail. The 32-block range is compared squared, against 1024.
        return valid && notOwner && notAlly && visible && Double.isFinite(distanceSq)
                && distanceSq >= 0 && distanceSq <= 32.0 * 32.0;
    }

    /**
     * While an action is active, only its own result decides. Otherwise a new action starts only
     * if it is not interrupted and is ready.
     */
    public static boolean continueAction(boolean active, boolean activeResult, boolean interrupted, boolean ready) {
        return active ? activeResult : !interrupted && ready;
    }

    private SummonCombat() {}
}
