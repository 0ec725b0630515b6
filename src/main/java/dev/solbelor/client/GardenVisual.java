/*
 * Client-only event subscriber that draws a temporary ground effect, a rippling disc with
 * expanding rings, at points registered through show. show stores a world position and an expiry
 * value 70 past the level's current time, in a static map shared with render and keyed by an
 * integer from the entity, so a repeat call for the same key moves and extends the existing pool.
 * At the AFTER_TRANSLUCENT_BLOCKS stage, render drops expired pools and draws each remaining one.
 * The blend, cull and depth-write state it changes is restored after the loop.
 */
package dev.solbelor.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "solbelor", value = Dist.CLIENT)
public final class GardenVisual {
    /**
     * c is the world-space centre and until the expiry time; render compares with a strict
     * less-than, so a pool is still drawn on the tick equal to until.
     */
    private record Pool(Vec3 c, long until) {}
    private static final Map<Integer, Pool> pools = new HashMap<>();

    public static void show(Entity e) {
        pools.put(e.m_19879_(), new Pool(e.m_20182_(), e.m_9236_().m_46467_() + 70));
    }

    @SubscribeEvent
    public static void render(RenderLevelStageEvent e) {
        if (e.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        Minecraft mc = Minecraft.m_91087_();
        // With no level loaded there is no time to compare against, so all pools are discarded
        // rather than left to reappear in the next world.
        if (mc.f_91073_ == null) { pools.clear(); return; }
        pools.entrySet().removeIf(x -> x.getValue().until < mc.f_91073_.m_46467_());
        // Returning here skips the render state changes when there is nothing to draw.
        if (pools.isEmpty()) return;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        // Depth writes are off so these translucent quads don't hide each other or later
        // translucent geometry. They are still depth-tested against the world.
        RenderSystem.depthMask(false);
        RenderSystem.setShader(GameRenderer::m_172811_);

        PoseStack ps = e.getPoseStack();
        Vec3 cam = e.getCamera().m_90583_();
        for (Pool pool : pools.values()) {
            ps.m_85836_();
            // The pose stack is camera-relative, so the pool centre is offset by the camera
            // position. The small extra lift keeps the disc above the surface it sits on.
            ps.m_85837_(pool.c.f_82479_ - cam.f_82479_, pool.c.f_82480_ - cam.f_82480_ + 0.035, pool.c.f_82481_ - cam.f_82481_);
            Matrix4f m = ps.m_85850_().m_252922_();
            BufferBuilder b = Tesselator.m_85913_().m_85915_();
            b.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
            // Adding the partial tick makes the ripple and ring motion smooth between ticks.
            float t = mc.f_91073_.m_46467_() + e.getPartialTick();
            // Rippling disc of unit quads
            for (int x = -26; x <= 26; x++) for (int z = -26; z <= 26; z++) {
                // 676 is 26 squared, so only cells inside a radius of 26 are drawn. For example
                // (25,7) gives 674 and is kept, while (26,0) gives 676 and is skipped.
                if (x * x + z * z >= 676) continue;
                // The product of sine and cosine stays within ±1, so each cell's height moves by
                // at most ±0.035 around 0.025.
                float wave = (float) (Math.sin(x * 0.75 + t * 0.035) * Math.cos(z * 0.8 - t * 0.021) * 0.035);
                quad(b, m, x, 0.025f + wave, z, x + 1, z + 1, 10, 6, 19, 220);
            }
            // Expanding rings
            for (int i = 0; i < 4; i++) {
                // The radius grows by 0.027 per tick and wraps back to 3 after gaining 13, so it
                // stays in [3, 16). The 3.7 phase spreads the rings apart; at t = 0 they sit at 3,
                // 6.7, 10.4 and 14.1.
                double r = 3 + ((t * 0.027 + i * 3.7) % 13);
                // The 96 segments of π/48 each close a full circle. Each segment is a quad 0.12
                // wide, drawn with the same per-vertex order as quad.
                for (int a = 0; a < 96; a++) {
                    double a0 = Math.PI * a / 48, a1 = Math.PI * (a + 1) / 48;
                    vertex(b, m, Math.cos(a0) * r, 0.085, Math.sin(a0) * r, 94, 54, 119, 110);
                    vertex(b, m, Math.cos(a1) * r, 0.085, Math.sin(a1) * r, 94, 54, 119, 110);
                    vertex(b, m, Math.cos(a1) * (r + 0.12), 0.085, Math.sin(a1) * (r + 0.12), 94, 54, 119, 110);
                    vertex(b, m, Math.cos(a0) * (r + 0.12), 0.085, Math.sin(a0) * (r + 0.12), 94, 54, 119, 110);
                }
            }
            BufferUploader.m_231202_(b.m_231175_());
            // Pops the push made at the start of this iteration, so each pool's translation
            // doesn't accumulate into the next.
            ps.m_85849_();
        }
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    private static void vertex(BufferBuilder b, Matrix4f m, double x, double y, double z, int r, int g, int bl, int a) {
        b.m_252986_(m, (float) x, (float) y, (float) z).m_6122_(r, g, bl, a).m_5752_();
    }

    /**
     * Emits a flat quad at height y with corners (x,z), (x2,z), (x2,z2), (x,z2) in that order.
     * Culling is disabled during rendering, so the quad is visible from above and below whichever
     * way it winds.
     */
    private static void quad(BufferBuilder b, Matrix4f m, float x, float y, float z, float x2, float z2, int r, int g, int bl, int a) {
        vertex(b, m, x, y, z, r, g, bl, a); vertex(b, m, x2, y, z, r, g, bl, a);
        vertex(b, m, x2, y, z2, r, g, bl, a); vertex(b, m, x, y, z2, r, g, bl, a);
    }
}
