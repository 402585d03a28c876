// Stand-in for Mojang's libraries (Minecraft 1.20.1)'s VertexConsumer: only the members this mod calls.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

public interface VertexConsumer {
    VertexConsumer m_5483_(double x, double y, double z);
    void m_5752_();
    /**
     * These defaults drop colour, UV, overlay, light and normal data unless an implementation
     * overrides them, while in Minecraft these methods are abstract.
     */
    default VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }
    default VertexConsumer m_7421_(float u, float v) { return this; }
    default VertexConsumer m_7122_(int u, int v) { return this; }
    default VertexConsumer m_7120_(int u, int v) { return this; }
    default VertexConsumer m_5601_(float x, float y, float z) { return this; }
    default VertexConsumer m_85950_(float r, float g, float b, float a) { return m_6122_((int) (r * 255), (int) (g * 255), (int) (b * 255), (int) (a * 255)); }
    default VertexConsumer m_86008_(int overlay) { return m_7122_(overlay & 0xFFFF, overlay >> 16 & 0xFFFF); }
    default VertexConsumer m_85969_(int light) { return m_7120_(light & 0xFFFF, light >> 16 & 0xFFFF); }
    default VertexConsumer m_252986_(Matrix4f m, float x, float y, float z) { Vector4f v = m.transform(new Vector4f(x, y, z, 1)); return m_5483_(v.x, v.y, v.z); }
    default VertexConsumer m_252939_(Matrix3f m, float x, float y, float z) { Vector3f v = m.transform(new Vector3f(x, y, z)); return m_5601_(v.x, v.y, v.z); }
}
