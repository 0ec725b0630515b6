// Stand-in for Minecraft's CreativeModeTabs: the vanilla tab keys.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    private static final ResourceKey<Registry<CreativeModeTab>> REGISTRY = ResourceKey.m_135788_(new ResourceLocation("creative_mode_tab"));
    /**
     * Only two of the game's many tab keys are defined here.
     */
    public static final ResourceKey<CreativeModeTab> f_256797_ = ResourceKey.m_135785_(REGISTRY, new ResourceLocation("combat")),
            f_256788_ = ResourceKey.m_135785_(REGISTRY, new ResourceLocation("building_blocks"));
    public static final List<ResourceKey<CreativeModeTab>> ALL = List.of(f_256788_, f_256797_);
    private CreativeModeTabs() {}
}
