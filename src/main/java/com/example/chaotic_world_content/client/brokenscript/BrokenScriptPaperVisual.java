/*
 * Draws the paper sprite as a single quad, either whole or cut into sideways-shifted strips. The
 * quad is sized by scale and spun in its own plane. Both methods lift the quad so its lower edge
 * sits at the current origin, then apply the dispatcher's rotation and the spin. They write
 * vertices through the shared helper, with white colour and the given alpha.
 */
package com.example.chaotic_world_content.client.brokenscript;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public final class BrokenScriptPaperVisual {
    public static final ResourceLocation TEXTURE = new ResourceLocation("bielgg_spells", "textures/entity/broken_script_paper.png");

    private BrokenScriptPaperVisual() {
    }

    public static void render(PoseStack poseStack, MultiBufferSource bufferSource, EntityRenderDispatcher dispatcher, float scale, float spinDegrees, float alpha) {
        poseStack.m_85836_();
        // Lifting by h puts the bottom edge at the origin. With scale 1.25 the quad is 1.05 wide
        // and 1.625 tall.
        poseStack.m_85837_(0.0D, scale * 0.65D, 0.0D);
        // The dispatcher's rotation is applied before the spin, so the spin then turns the card
        // within its own plane.
        poseStack.m_252781_(dispatcher.m_253208_());
        poseStack.m_252781_(Axis.f_252403_.m_252977_(spinDegrees));
        VertexConsumer consumer = bufferSource.m_6299_(RenderType.m_234338_(TEXTURE));
        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f mat = pose.m_252922_();
        var normal = pose.m_252943_();
        float w = scale * 0.42F;
        float h = scale * 0.65F;
        // The corners run from bottom-left around to top-left. v is 1 at the bottom and 0 at the
        // top, so the image stands upright.
        vertex(consumer, mat, normal, -w, -h, 0.0F, 0.0F, 1.0F, alpha);
        vertex(consumer, mat, normal, w, -h, 0.0F, 1.0F, 1.0F, alpha);
        vertex(consumer, mat, normal, w, h, 0.0F, 1.0F, 0.0F, alpha);
        vertex(consumer, mat, normal, -w, h, 0.0F, 0.0F, 0.0F, alpha);
        poseStack.m_85849_();
    }

    /**
     * glitch sets how far the strips shift and time drives the motion. With glitch 0 nothing
     * shifts and the result matches render, drawn as twelve strips.
     */
    public static void renderGlitched(PoseStack poseStack, MultiBufferSource bufferSource, EntityRenderDispatcher dispatcher, float scale, float spinDegrees, float alpha, float glitch, float time) {
        poseStack.m_85836_();
        poseStack.m_85837_(0.0D, scale * 0.65D, 0.0D);
        poseStack.m_252781_(dispatcher.m_253208_());
        poseStack.m_252781_(Axis.f_252403_.m_252977_(spinDegrees));
        VertexConsumer consumer = bufferSource.m_6299_(RenderType.m_234338_(TEXTURE));
        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f mat = pose.m_252922_();
        var normal = pose.m_252943_();
        float w = scale * 0.42F;
        float h = scale * 0.65F;
        // Draw the paper as horizontal strips, each shifted sideways to look glitched
        int parts = 12;
        for (int p = 0; p < parts; p++) {
            float v0 = p / (float) parts;
            float v1 = (p + 1) / (float) parts;
            // Strip 0 takes the top of the image, since y runs down from h as v increases.
            float y0 = h - v0 * (h * 2.0F);
            float y1 = h - v1 * (h * 2.0F);
            // Each strip has its own frequency and phase, and its shift is at most glitch * scale
            // * 0.18.
            float offset = (float) (Math.sin(time * (2.2F + p * 0.17F) + p * 8.1F) * glitch * scale * 0.18F);
            // One strip in five is pushed 2.1 times further, and which strips these are moves with
            // the integer part of time. At time 3, strips 2 and 7 are doubled.
            if ((p + (int) time) % 5 == 0) {
                offset *= 2.1F;
            }
            // Each strip is a full-width quad moved sideways by offset, so the strips still tile
            // the image top to bottom.
            vertex(consumer, mat, normal, -w + offset, y1, 0.0F, 0.0F, v1, alpha);
            vertex(consumer, mat, normal, w + offset, y1, 0.0F, 1.0F, v1, alpha);
            vertex(consumer, mat, normal, w + offset, y0, 0.0F, 1.0F, v0, alpha);
            vertex(consumer, mat, normal, -w + offset, y0, 0.0F, 0.0F, v0, alpha);
        }
        poseStack.m_85849_();
    }

    private static void vertex(VertexConsumer consumer, Matrix4f mat, Matrix3f normal, float x, float y, float z, float u, float v, float alpha) {
        // The colour is white, so only alpha changes the texture's look. The normal is fixed to +Z
        // for every vertex.
        consumer.m_252986_(mat, x, y, z)
                .m_85950_(1.0F, 1.0F, 1.0F, alpha)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(15728880)
                .m_252939_(normal, 0.0F, 0.0F, 1.0F)
                .m_5752_();
    }
}
