// Stand-in for Minecraft's LevelAccessor: what procedures get to work on a level.
package net.minecraft.world.level;

public interface LevelAccessor extends LevelReader, EntityGetter, LevelWriter {}
