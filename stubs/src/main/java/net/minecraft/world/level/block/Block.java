// Stand-in for Minecraft's Block: a block type with one default state.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour {
    private final BlockState state = new BlockState(this);

    public Block(BlockBehaviour.Properties properties) { super(properties); }
    public BlockState m_49966_() { return state; }
    public BlockBehaviour.Properties properties() { return properties; }
}
