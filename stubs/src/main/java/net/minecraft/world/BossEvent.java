// Stand-in for Minecraft's BossEvent: a boss bar's name and progress.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    public enum BossBarColor { PURPLE }
    public enum BossBarOverlay { PROGRESS }
    private Component name;
    private float progress = 1;

    /**
     * Color and overlay are dropped here; Minecraft's boss event keeps both.
     */
    protected BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) { this.name = name; }
    public void m_6456_(Component name) { this.name = name; }
    public void m_142711_(float progress) { this.progress = progress; }
    public Component name() { return name; }
    public float progress() { return progress; }
}
