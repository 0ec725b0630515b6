// Stand-in for Minecraft's Goal: one behaviour a mob runs while it can.
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
    public abstract boolean m_8036_();
    public void m_8037_() {}
}
