/*
 * Draws the soul as a small glitched paper core raised above its position, circled by 34
 * scaled-down copies of the corruption block that climb in a widening spiral. The core and each
 * block are drawn inside their own push and pop. As a result, the translations, scales and
 * rotations never build up across iterations or leak into the base renderer called at the end.
 */
package com.example.chaotic_world_content.client.brokenscript;

import com.example.chaotic_world_content.brokenscript.BrokenScriptRegistry;
import com.example.chaotic_world_content.brokenscript.entity.BrokenSoulEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

/** Glitched paper core orbited by a spiral of small corruption blocks. */
public class BrokenSoulRenderer extends EntityRenderer<BrokenSoulEntity> {
    public BrokenSoulRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(BrokenSoulEntity entity, float yaw, float pt, PoseStack pose, MultiBufferSource buf, int light) {
        float age = entity.f_19797_ + pt;

        pose.m_85836_();
        pose.m_85837_(0.0D, 0.72D, 0.0D);
        // The spin argument grows at 2 per tick, and distortion stays fixed at 0.32.
        BrokenScriptPaperVisual.renderGlitched(pose, buf, super.f_114476_, 0.72F, age * 2.0F, 1.0F, 0.32F, age);
        pose.m_85849_();

        // The block's default state is fetched on every frame and used for all 34 copies.
        BlockState corrupted = BrokenScriptRegistry.BROKEN_SCRIPT_CORRUPTION.get().m_49966_();
        int blocks = 34;
        for (int i = 0; i < blocks; i++) {
            double w = i / (double) blocks;
            // w runs from 0 up to 33/34, so higher blocks orbit slightly faster. The i * 2.39996
            // term spreads consecutive blocks around the spiral.
            double angle = age * (0.16D + w * 0.08D) + i * 2.39996D;
            // The radius grows from 0.48 at the bottom to about 1.6 at the top, with a wobble of
            // 0.12.
            double radius = 0.48D + w * 1.15D + Math.sin(age * 0.11D + i) * 0.12D;
            // Height climbs from 0.12 to about 2.23, plus a bob of 0.16 tied to the angle.
            double y = 0.12D + w * 2.15D + Math.sin(angle * 1.7D) * 0.16D;
            // i % 4 cycles through four sizes: 0.15, 0.185, 0.22 and 0.255.
            float scale = 0.15F + (i % 4) * 0.035F;
            pose.m_85836_();
            pose.m_85837_(Math.cos(angle) * radius, y, Math.sin(angle) * radius);
            pose.m_85841_(scale, scale, scale);
            pose.m_252781_(Axis.f_252436_.m_252977_((float) (angle * 57.2958D)));
            // Blocks use the constant 0xF000F0 in place of the incoming light.
            Minecraft.m_91087_().m_91289_().m_110912_(corrupted, pose, buf,
                    0xF000F0, OverlayTexture.f_118083_);
            pose.m_85849_();
        }
        super.m_7392_(entity, yaw, pt, pose, buf, light);
    }

    @Override
    public ResourceLocation m_5478_(BrokenSoulEntity entity) {
        return net.minecraft.client.renderer.texture.TextureAtlas.f_118259_;
    }
}
