// Stand-in for Blaze3D's RenderSystem: keeps the shader colour, ignores other GL state.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;

public final class RenderSystem {
    private static final float[] shaderColor = {1, 1, 1, 1};

    public static void setShaderColor(float r, float g, float b, float a) { shaderColor[0] = r; shaderColor[1] = g; shaderColor[2] = b; shaderColor[3] = a; }
    public static float[] getShaderColor() { return shaderColor; }
    /**
     * These calls do nothing here, whereas RenderSystem changes the live shader and GL state.
     */
    public static void setShader(Supplier<ShaderInstance> shader) {}
    public static void enableBlend() {}
    public static void disableBlend() {}
    public static void defaultBlendFunc() {}
    public static void enableCull() {}
    public static void disableCull() {}
    public static void depthMask(boolean write) {}
}
