// Stand-in for Minecraft's CollisionGetter: collision checks and the world border.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.AABB;

public interface CollisionGetter extends BlockGetter {
    WorldBorder m_6857_();
    boolean m_45756_(Entity entity, AABB box);
}
