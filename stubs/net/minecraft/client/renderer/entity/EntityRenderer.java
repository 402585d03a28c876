// Stand-in for Minecraft 1.20.1's EntityRenderer: only the members this mod calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;

public abstract class EntityRenderer<T extends net.minecraft.world.entity.Entity> {
    protected final EntityRenderDispatcher f_114476_;
    protected float f_114477_;
    protected EntityRenderer(EntityRendererProvider.Context context) { f_114476_ = context.m_174022_(); }
    /**
     * Draws no name tag, unlike Minecraft, which may render one here.
     */
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) { }
    public abstract ResourceLocation m_5478_(T entity);
}
