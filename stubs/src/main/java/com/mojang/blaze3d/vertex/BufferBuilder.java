// Stand-in for Blaze3D's BufferBuilder: counts the vertices of one batch between begin and end.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public class BufferBuilder implements VertexConsumer {
    public record RenderedBuffer(VertexFormat.Mode mode, VertexFormat format, int vertexCount) {}

    private VertexFormat.Mode mode;
    private VertexFormat format;
    private int vertices;

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (this.mode != null) throw new IllegalStateException("Already building!");
        this.mode = mode; this.format = format; vertices = 0;
    }
    /**
     * Position and colour are dropped, unlike Minecraft's builder. Only the count of m_5752_ calls
     * is kept.
     */
    public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) { return this; }
    public VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }
    public void m_5752_() { vertices++; }
    public RenderedBuffer m_231175_() {
        if (mode == null) throw new IllegalStateException("Not building!");
        var done = new RenderedBuffer(mode, format, vertices);
        mode = null; format = null; vertices = 0;
        return done;
    }
}
