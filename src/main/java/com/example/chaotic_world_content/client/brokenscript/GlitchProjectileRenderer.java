/*
 * Points the projectile along its current velocity and then draws UnstableBombModel twice inside
 * one pushed pose. The shell's scale multiplies onto the core's scale, so the shell always keeps a
 * fixed proportion to the pulsing core. The pose is popped before the base renderer runs.
 */
package com.example.chaotic_world_content.client.brokenscript;

import com.example.chaotic_world_content.brokenscript.entity.GlitchProjectileEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/** Renders glitch projectiles as a spinning, pulsing core inside a larger tinted shell, aligned to their motion. */
public class GlitchProjectileRenderer extends EntityRenderer<GlitchProjectileEntity> {
    private final UnstableBombModel model;

    public GlitchProjectileRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.model = new UnstableBombModel(ctx.m_174023_(UnstableBombModel.LAYER_LOCATION));
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(GlitchProjectileEntity entity, float entityYaw, float partialTicks,
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        Vec3 motion = entity.m_20184_();
        // This is the length of the horizontal motion, which the pitch needs.
        float horizontal = Mth.m_14116_((float) (motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_));
        // The factor 180 / π turns the angle into degrees for the axis rotation below. x and z
        // motion give the heading.
        float yaw = (float) (Mth.m_14136_(motion.f_82479_, motion.f_82481_) * (180.0F / (float) Math.PI));
        // Pitch compares vertical motion against horizontal speed, so purely horizontal flight
        // gives a pitch of 0.
        float pitch = (float) (Mth.m_14136_(motion.f_82480_, horizontal) * (180.0F / (float) Math.PI));
        ResourceLocation texture = this.m_5478_(entity);

        poseStack.m_85836_();
        poseStack.m_85837_(0.0D, 0.25D, 0.0D);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(yaw));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(-pitch));
        // Spins about the forward axis at 24 per tick.
        poseStack.m_252781_(Axis.f_252403_.m_252977_((entity.f_19797_ + partialTicks) * 24.0F));
        // The pulse swings between 0.205 and 0.275 for x and y, while z stays at 0.72, stretching
        // the core along the line of flight.
        float pulse = 0.24F + Mth.m_14031_((entity.f_19797_ + partialTicks) * 0.9F) * 0.035F;
        poseStack.m_85841_(pulse, pulse, 0.72F);
        VertexConsumer core = buffer.m_6299_(RenderType.m_234338_(texture));
        model.m_7695_(poseStack, core, 0xF000F0, OverlayTexture.f_118083_,
                1.0F, 0.45F, 1.0F, 1.0F);
        // The shell applies this scale on top of the core's: its width is 1.55 times the pulse and
        // its length is 0.72 × 1.25 = 0.9.
        poseStack.m_85841_(1.55F, 1.55F, 1.25F);
        VertexConsumer shell = buffer.m_6299_(RenderType.m_234338_(texture));
        // The shell is tinted bluer than the core and drawn at alpha 0.35.
        model.m_7695_(poseStack, shell, 0xF000F0, OverlayTexture.f_118083_,
                0.50F, 0.05F, 1.0F, 0.35F);
        poseStack.m_85849_();

        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(GlitchProjectileEntity entity) {
        // The texture follows the same tick-based frame cycle used by the other Broken Script
        // renderers.
        return BrokenScriptTextures.frame(entity.f_19797_);
    }
}
