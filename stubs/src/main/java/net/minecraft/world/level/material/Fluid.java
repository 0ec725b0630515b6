// Stand-in for Minecraft's Fluid: a fluid kind (the flat stand-in world has none placed).
package net.minecraft.world.level.material;

public class Fluid {}
