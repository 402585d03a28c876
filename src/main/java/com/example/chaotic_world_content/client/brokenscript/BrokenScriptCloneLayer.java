/*
 * Adds a second pass over an entity's model, using a texture frame picked from the entity's tick
 * count. It draws only when entity.m_5647_() is non-null and its m_5758_() equals
 * "bscript_clones"; for any other entity this layer draws nothing.
 */
package com.example.chaotic_world_content.client.brokenscript;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class BrokenScriptCloneLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {

    public BrokenScriptCloneLayer(LivingEntityRenderer<T, M> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        // The null check runs first so that m_5758_() is never called on a null result.
        if (entity.m_5647_() == null || !"bscript_clones".equals(entity.m_5647_().m_5758_())) {
            return;
        }

        // BrokenScriptTextures.frame picks the frame from f_19797_, so the overlay animates as the
        // entity ages.
        ResourceLocation texture = BrokenScriptTextures.frame(entity.f_19797_);
        VertexConsumer vertexConsumer = bufferSource.m_6299_(RenderType.m_110458_(texture));
        M model = this.m_117386_();
        int overlay = LivingEntityRenderer.m_115338_(entity, 0.0F);
        // The four colour values of 1.0 leave the texture's colours and alpha unchanged.
        model.m_7695_(poseStack, vertexConsumer, 15728880, overlay, 1.0F, 1.0F, 1.0F, 1.0F);
    }
}
