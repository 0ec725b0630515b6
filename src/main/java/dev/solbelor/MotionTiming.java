package dev.solbelor;

/** Animation tick timings for shadow motions. */
public final class MotionTiming {
    public static final int ROCK_STOMP = 11;
    public static final int ROCK_KICK = 22;
    public static final int COMBO = 36;
    public static final int UPPERCUT = 9;
    public static final int AERIAL = 14;
    public static final int SPECIAL = 45;
    public static final int DISMISS = 20;
    public static final int LAND = 10;

    /**
     * Contacts at ticks 7, 10, 13 and so on up to 28, eight hits in all.
     */
    public static boolean barrageContact(int tick) {
        return tick >= 7 && tick <= 28 && (tick - 7) % 3 == 0;
    }

    /**
     * This one set drives both strike contact and strike duration.
     */
    public static boolean heavy(ShadowKind kind) {
        return kind == ShadowKind.MAHORAGA || kind == ShadowKind.AGITO ||
            kind == ShadowKind.ELEPHANT || kind == ShadowKind.OX;
    }

    /** Heavy shadows land their strike later than light ones. */
    public static int strikeContact(ShadowKind kind) {
        return heavy(kind) ? 9 : 6;
    }

    /** Heavy shadows' strike motion lasts longer than light ones'. */
    public static int strikeDuration(ShadowKind kind) {
        return heavy(kind) ? 24 : 20;
    }
}
