/*
 * Renders the intro entity as a spinning paper card above its position. After 200 ticks it also
 * draws a ring of 18 corruption blocks that orbits the entity and spreads outward. Time is
 * f_19797_ plus the partial tick, so motion stays smooth between ticks.
 */
package com.example.chaotic_world_content.client.brokenscript;

import com.example.chaotic_world_content.brokenscript.BrokenScriptRegistry;
import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptIntroEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;

public class BrokenScriptIntroRenderer extends EntityRenderer<BrokenScriptIntroEntity> {

    public BrokenScriptIntroRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(BrokenScriptIntroEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        float progress = entity.f_19797_ + partialTicks;
        // The spin is 6 degrees per tick, which is one full turn every 60 ticks.
        float spin = progress * 6.0F;
        poseStack.m_85836_();
        poseStack.m_85837_(0.0D, 1.2D, 0.0D);
        BrokenScriptPaperVisual.render(poseStack, bufferSource, this.f_114476_, 1.25F, spin, 1.0F);
        poseStack.m_85849_();

        // corruptionProgress ramps from 0 at progress 200 to 1 at progress 280 and is clamped
        // there. At progress 240 it is 0.5.
        if (progress > 200.0F) {
            float corruptionProgress = Mth.m_14036_((progress - 200.0F) / 80.0F, 0.0F, 1.0F);
            BlockState cube = BrokenScriptRegistry.BROKEN_SCRIPT_CORRUPTION.get().m_49966_();
            for (int i = 0; i < 18; i++) {
                // Angles advance 0.12 per tick, and neighbouring blocks sit 0.92 apart.
                double angle = progress * 0.12D + i * 0.92D;
                // Every block starts at radius 0.65. When the ramp is complete, the radius is
                // 1.85, 2.23 or 2.61, depending on i % 3.
                double radius = 0.65D + corruptionProgress * (1.2D + (i % 3) * 0.38D);
                // Heights repeat in six layers, from 0.5 up to 2.25.
                double y = 0.5D + (i % 6) * 0.35D;
                poseStack.m_85836_();
                poseStack.m_85837_(Math.cos(angle) * radius, y, Math.sin(angle) * radius);
                // Each block is drawn at 0.42 of full size, then turned by its orbit angle.
                poseStack.m_85841_(0.42F, 0.42F, 0.42F);
                poseStack.m_252781_(Axis.f_252436_.m_252977_((float) (angle * 57.2958D)));
                Minecraft.m_91087_().m_91289_().m_110912_(cube, poseStack, bufferSource, packedLight, OverlayTexture.f_118083_);
                poseStack.m_85849_();
            }
        }
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(BrokenScriptIntroEntity entity) {
        // The block atlas is returned because the visible cubes are drawn from a block state. The
        // paper quad binds its own texture.
        return TextureAtlas.f_118259_;
    }
}
