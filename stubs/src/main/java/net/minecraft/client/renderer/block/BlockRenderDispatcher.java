// Stand-in for Minecraft's BlockRenderDispatcher: counts the single blocks it is asked to render.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    private int rendered;

    /**
     * This only counts; Minecraft draws the block model.
     */
    public void m_110912_(BlockState state, PoseStack pose, MultiBufferSource buffers, int light, int overlay) { rendered++; }
    public int rendered() { return rendered; }
}
