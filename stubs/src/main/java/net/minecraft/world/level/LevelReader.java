// Stand-in for Minecraft's LevelReader: a readable level.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

public interface LevelReader extends BlockAndTintGetter, CollisionGetter {
    boolean m_5776_();
    default boolean m_46805_(BlockPos pos) { return true; }
    default boolean m_46855_(AABB box) { return false; }
}
