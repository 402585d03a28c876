// Stand-in for Minecraft 1.20.1's ItemRenderer: only the members this mod calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

public class ItemRenderer {
    public static VertexConsumer m_115184_(MultiBufferSource buffers, RenderType type, boolean noEntity, boolean foil) {
        VertexConsumer base = buffers.m_6299_(type);
        if (!foil) return base;
        // The glint type ignores noEntity here; Minecraft uses the entity glint type when that
        // flag is false.
        VertexConsumer glint = buffers.m_6299_(RenderType.m_110484_());
        return new VertexConsumer() {
            public VertexConsumer m_5483_(double x, double y, double z) { glint.m_5483_(x, y, z); base.m_5483_(x, y, z); return this; }
            public void m_5752_() { glint.m_5752_(); base.m_5752_(); }
        };
    }
}
