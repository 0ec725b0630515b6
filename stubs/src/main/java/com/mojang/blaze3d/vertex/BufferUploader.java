// Stand-in for Blaze3D's BufferUploader: counts the batches and vertices it is asked to draw.
package com.mojang.blaze3d.vertex;

public class BufferUploader {
    private static int draws;
    private static long vertices;

    /**
     * This only counts here, unlike Blaze3D, which draws the batch.
     */
    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) { draws++; vertices += buffer.vertexCount(); }
    public static int draws() { return draws; }
    public static long vertices() { return vertices; }
}
