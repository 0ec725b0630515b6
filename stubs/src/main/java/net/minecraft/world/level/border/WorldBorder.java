// Stand-in for Minecraft's WorldBorder: a square limit around 0,0.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
    /**
     * The border here is fixed; Minecraft's world border can be resized.
     */
    private final double half = 2.9999984E7;

    public boolean m_61937_(BlockPos pos) { return Math.abs(pos.x() + 0.5) < half && Math.abs(pos.z() + 0.5) < half; }
}
