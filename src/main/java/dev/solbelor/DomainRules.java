/*
 * Pure boolean rules: expansion is blocked only inside a laid-out, garden-flagged domain the
 * caster does not own, and readiness needs ownership and both sides laid out, with no clash and no
 * forced stop.
 */
package dev.solbelor;

/** Optional-integration decisions kept independent from Forge classes. */
public final class DomainRules {
    private DomainRules() {}

    public static int echoSpawnCount(long cycleAge) { return cycleAge == 0 ? 1 : 0; }

    public static boolean blocksExpansion(boolean inside, boolean owned, boolean garden,
            boolean laidOut, boolean clashing, boolean forced) {
        return inside && !owned && garden && laidOut && !clashing && !forced;
    }

    public static boolean ready(boolean owned, boolean casterReady, boolean laidOut,
            boolean clashing, boolean forced) {
        return owned && casterReady && laidOut && !clashing && !forced;
    }
}
