// Stand-in for Forge's ForgeMod: Forge's own registered objects.
package net.minecraftforge.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.registries.RegistryObject;

public final class ForgeMod {
    public static final RegistryObject<FluidType> WATER_TYPE = RegistryObject.of(new ResourceLocation("water"), new FluidType("water"));
    private ForgeMod() {}
}
