package dev.solbelor;

/** Edge detector for mount specials that follows only the current mount. */
public final class MountSkillInput {
    private Object mount;
    private boolean armed;

    /**
     * Fires once per press, and only after the key was seen released on the same mount. Mounts are
     * compared by identity. A change or loss of mount disarms, so a key held through a mount swap
     * does not fire.
     */
    public boolean update(Object mount, boolean mounted, boolean keyPressed) {
        if (mount == null || !mounted || mount != this.mount) {
            this.mount = mount;
            armed = false;
            return false;
        }
        if (!keyPressed) {
            armed = true;
            return false;
        }
        boolean fire = armed;
        armed = false;
        return fire;
    }
}
