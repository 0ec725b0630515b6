// Stand-in for Minecraft's AttributeInstance: an attribute's base value on one entity (no modifiers here).
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private double base;

    public AttributeInstance(double base) { this.base = base; }
    public void m_22100_(double value) { base = value; }
    public double baseValue() { return base; }
    public double m_22135_() { return base; }
}
