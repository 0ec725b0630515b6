// Stand-in for Minecraft's Blocks: the vanilla blocks of the flat world.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Only three of the vanilla blocks exist in this stub.
 */
public final class Blocks {
    public static final Block f_50016_ = new Block(BlockBehaviour.Properties.m_60939_().air()) { public String toString() { return "minecraft:air"; } };
    public static final Block f_50069_ = new Block(BlockBehaviour.Properties.m_60939_().m_60913_(1.5F, 6)) { public String toString() { return "minecraft:stone"; } };
    public static final Block f_50080_ = new Block(BlockBehaviour.Properties.m_60939_().m_60913_(50, 1200)) { public String toString() { return "minecraft:obsidian"; } };
    private Blocks() {}
}
