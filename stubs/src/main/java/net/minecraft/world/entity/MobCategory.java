// Stand-in for Minecraft's MobCategory: spawn categories.
package net.minecraft.world.entity;

public enum MobCategory { MONSTER, CREATURE, MISC }
