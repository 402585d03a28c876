/*
 * Renders the clone with a humanoid model from a standard vanilla layer and a 0.5 shadow. It
 * jitters sideways on every frame and uses the shared Broken Script animation frames.
 */
package com.example.chaotic_world_content.client.brokenscript;

import com.example.chaotic_world_content.brokenscript.entity.CorruptedCloneEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * Uses a standard humanoid model textured with the Broken Script animation frames.
 */
public class CorruptedCloneRenderer extends HumanoidMobRenderer<CorruptedCloneEntity, HumanoidModel<CorruptedCloneEntity>> {
    public CorruptedCloneRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new HumanoidModel<>(ctx.m_174023_(ModelLayers.f_171162_)), 0.5F);
    }

    @Override
    protected void m_7523_(CorruptedCloneEntity entity, PoseStack pose, float ageInTicks, float rotationYaw, float partialTicks) {
        // The base setup runs first, so the jitter is added on top of its transforms.
        super.m_7523_(entity, pose, ageInTicks, rotationYaw, partialTicks);
        // Random horizontal jitter every frame
        float offsetX = (entity.m_217043_().m_188501_() - 0.5F) * 0.1F;
        // Each draw is shifted by 0.5 and scaled by 0.1: a draw of 0 gives -0.05 and a draw of 1
        // gives 0.05. Y stays 0, so the clone only shakes horizontally.
        float offsetZ = (entity.m_217043_().m_188501_() - 0.5F) * 0.1F;
        pose.m_252880_(offsetX, 0.0F, offsetZ);
    }

    @Override
    public ResourceLocation m_5478_(CorruptedCloneEntity entity) {
        return BrokenScriptTextures.frame(entity.f_19797_);
    }
}
