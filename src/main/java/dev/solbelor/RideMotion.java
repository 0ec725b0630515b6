/*
 * Computes a vertical body lift for a shadow during action 2 or 3, rising and falling over the
 * action's duration with a height that depends on the kind.
 */
package dev.solbelor;

/** Small vertical body lift applied to a shadow during certain actions. */
public final class RideMotion {
    private RideMotion() {}

    public static double lift(ShadowKind kind, int action, double ticks) {
        if (action != 2 && action != 3) return 0.0;
        double t = Math.max(0, Math.min(1, ticks /
                (action == 2 ? MotionTiming.SPECIAL : MotionTiming.strikeDuration(kind))));
        double amplitude = switch (kind) {
            case TIGER -> 0.18;
            case DOGS -> 0.09;
            case NUE -> 0.12;
            case TOAD -> 0.10;
            case SERPENT -> 0.045;
            case ELEPHANT -> 0.055;
            case DEER -> 0.035;
            case OX -> 0.075;
            case MAHORAGA -> 0.08;
            case AGITO -> 0.06;
            default -> 0.0;
        };
        // Squaring the sine keeps the lift at 0 at both ends and at full height midway, so a TIGER
        // at t 0.5 rises 0.18.
        double s = Math.sin(Math.PI * t);
        return amplitude * s * s;
    }
}
