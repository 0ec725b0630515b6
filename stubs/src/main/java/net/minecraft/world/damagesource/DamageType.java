// Stand-in for Minecraft's DamageType: a kind of damage with its message id.
package net.minecraft.world.damagesource;

public record DamageType(String msgId) {}
