// Stand-in for Minecraft 1.20.1's Model: only the members this mod calls.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public abstract class Model {
    public abstract void m_7695_(PoseStack pose, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a);
    /**
     * Fixed here; Minecraft's Model gets this from a constructor argument.
     */
    public RenderType m_103119_(ResourceLocation texture) { return RenderType.m_110458_(texture); }
}
