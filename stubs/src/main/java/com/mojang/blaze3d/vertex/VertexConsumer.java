// Stand-in for Blaze3D's VertexConsumer: receives vertices (position, colour) one by one.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public interface VertexConsumer {
    VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z);
    VertexConsumer m_6122_(int r, int g, int b, int a);
    void m_5752_();
}
