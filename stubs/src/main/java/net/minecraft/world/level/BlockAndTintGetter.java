// Stand-in for Minecraft's BlockAndTintGetter: a block reader that can also be lit.
package net.minecraft.world.level;

public interface BlockAndTintGetter extends BlockGetter {}
