// Stand-in for Minecraft's LevelRenderer: the stand-in world is lit evenly, so every position is full bright.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;

public class LevelRenderer {
    /**
     * Always full bright here; Minecraft reads sky and block light at pos.
     */
    public static int m_109541_(BlockAndTintGetter level, BlockPos pos) { return 15 << 20 | 15 << 4; }
}
