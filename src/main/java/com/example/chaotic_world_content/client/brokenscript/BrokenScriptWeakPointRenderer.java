/*
 * Draws the weak point as a paper visual that pulses in size and rocks back and forth. Nothing is
 * drawn when there is no local player or the player is too far away.
 */
package com.example.chaotic_world_content.client.brokenscript;

import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptWeakPointEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class BrokenScriptWeakPointRenderer extends EntityRenderer<BrokenScriptWeakPointEntity> {
    public BrokenScriptWeakPointRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(BrokenScriptWeakPointEntity e, float yaw, float pt, PoseStack pose, MultiBufferSource buf, int light) {
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        // Only drawn within 35 blocks of the local player.
        if (local == null || local.m_20280_(e) > 1225.0D) return;
        float age = e.f_19797_ + pt;
        // Scale swings between 2.04 and 2.38 over time.
        float scale = 2.2F + Mth.m_14031_(age * 0.17F) * 0.18F;
        // The fifth argument swings between -7 and 7 at a slower rate than the scale pulse. The
        // paper is drawn before the base renderer runs.
        BrokenScriptPaperVisual.render(pose, buf, super.f_114476_, scale, Mth.m_14031_(age * 0.11F) * 7.0F, 1.0F);
        super.m_7392_(e, yaw, pt, pose, buf, light);
    }

    @Override
    public ResourceLocation m_5478_(BrokenScriptWeakPointEntity entity) {
        // The returned texture is the same one the paper visual uses.
        return BrokenScriptPaperVisual.TEXTURE;
    }
}
