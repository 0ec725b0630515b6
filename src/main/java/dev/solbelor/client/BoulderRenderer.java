/*
 * Draws a boulder entity as one block model of the block state the entity carries, tilted,
 * slightly squashed and spinning with the entity's age. The block renderer does the drawing. The
 * rock helper is public and static, so callers outside this renderer can draw the same shape with
 * their own pose stack and light.
 */
package dev.solbelor.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.solbelor.ShadowBoulder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public final class BoulderRenderer extends EntityRenderer<ShadowBoulder> {
    public BoulderRenderer(EntityRendererProvider.Context context) {
        super(context);
        f_114477_ = 0.5f;
    }
    public static void rock(PoseStack pose, MultiBufferSource buffers, BlockState state, int light, float yaw) {
        pose.m_85836_();
        pose.m_252781_(Axis.f_252436_.m_252977_(yaw));
        pose.m_252781_(Axis.f_252403_.m_252977_(13));
        pose.m_85841_(1.1f, 0.9f, 1.05f);
        // Block models span 0 to 1 on each axis, so shifting by half centres the block on the
        // pivot and the scale and rotations above turn it about its middle.
        pose.m_85837_(-0.5, -0.5, -0.5);
        Minecraft.m_91087_().m_91289_().m_110912_(state, pose, buffers, light, OverlayTexture.f_118083_);
        pose.m_85849_();
    }
    @Override
    public void m_7392_(ShadowBoulder boulder, float yaw, float tick, PoseStack pose, MultiBufferSource buffers, int light) {
        // The spin grows 16 degrees per tick, and adding the partial tick keeps it smooth between
        // ticks. For example, age 10 at partial tick 0.5 gives 168 degrees.
        rock(pose, buffers, boulder.rock(), light, (boulder.f_19797_ + tick) * 16f);
        super.m_7392_(boulder, yaw, tick, pose, buffers, light);
    }
    @Override
    public ResourceLocation m_5478_(ShadowBoulder boulder) {
        return TextureAtlas.f_118259_;
    }
}
