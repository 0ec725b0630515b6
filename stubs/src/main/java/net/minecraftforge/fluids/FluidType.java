// Stand-in for Forge's FluidType: a kind of fluid.
package net.minecraftforge.fluids;

public record FluidType(String name) {}
