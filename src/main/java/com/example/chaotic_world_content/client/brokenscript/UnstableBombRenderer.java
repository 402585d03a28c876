/*
 * Draws an unstable bomb entity as a model that spins on two axes and pulses in size. Its texture
 * is chosen from the entity's tick count through BrokenScriptTextures.frame, so the texture
 * animates over time. The constructor builds the model once from the context's layer. Each frame
 * pushes the pose, applies the transforms, draws the model, pops the pose and then runs the base
 * renderer.
 */
package com.example.chaotic_world_content.client.brokenscript;

import com.example.chaotic_world_content.brokenscript.entity.UnstableBombEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class UnstableBombRenderer extends EntityRenderer<UnstableBombEntity> {
    private final UnstableBombModel model;

    public UnstableBombRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new UnstableBombModel(context.m_174023_(UnstableBombModel.LAYER_LOCATION));
        this.f_114477_ = 0.35F;
    }

    @Override
    public void m_7392_(UnstableBombEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        poseStack.m_85837_(0.0D, 0.6D, 0.0D);
        // Both angles use the tick count plus partialTick, so the spin stays smooth between ticks.
        // At tick 10 with partialTick 0.5, this angle is 189 and the next one is 115.5.
        poseStack.m_252781_(Axis.f_252436_.m_252977_((entity.f_19797_ + partialTick) * 18.0F));
        poseStack.m_252781_(Axis.f_252529_.m_252977_((entity.f_19797_ + partialTick) * 11.0F));
        // The scale swings between 0.60 and 0.84 around 0.72. A multiplier of 0.8 inside sin gives
        // one full pulse about every 7.85 ticks.
        float pulse = 0.72F + (float) Math.sin((entity.f_19797_ + partialTick) * 0.8F) * 0.12F;
        poseStack.m_85841_(pulse, pulse, pulse);
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110458_(this.m_5478_(entity)));
        // The fixed light value 15728880 is used instead of packedLight, together with color and
        // alpha multipliers of 1.0.
        this.model.m_7695_(poseStack, consumer, 15728880, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        // This pop must match the push at the start, or the translation, rotations and scale would
        // carry into the base renderer call.
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(UnstableBombEntity entity) {
        // The texture follows the same tick counter as the spin, but ignores partialTick, so it
        // changes only once per tick.
        return BrokenScriptTextures.frame(entity.f_19797_);
    }
}
