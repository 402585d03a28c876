/*
 * Draws the phase-two entity: its shard model through the mob renderer, plus paper visuals that
 * depend on the transformation state. While dying, the whole drawing is shaken inside one pushed
 * pose, and a glitched paper frame is drawn before that pose is popped. The model texture cycles
 * through the shared Broken Script frames.
 */
package com.example.chaotic_world_content.client.brokenscript;

import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptPhase2Entity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class BrokenScriptPhase2Renderer extends MobRenderer<BrokenScriptPhase2Entity, BrokenScriptPhase2Model> {
    public BrokenScriptPhase2Renderer(EntityRendererProvider.Context context) {
        super(context, new BrokenScriptPhase2Model(context.m_174023_(BrokenScriptPhase2Model.LAYER_LOCATION)), 0.0F);
    }

    @Override
    public void m_7392_(BrokenScriptPhase2Entity entity, float yaw, float partialTick,
                       PoseStack poseStack, net.minecraft.client.renderer.MultiBufferSource buffers, int light) {
        boolean death = entity.isDeathSequence();
        int deathTicks = entity.getTransformationTicks();
        if (death) {
            poseStack.m_85836_();
            // Shake strength ramps from 0.025 at tick 0, for example 0.06 at tick 100, holds at
            // 0.11 from tick 200 to 299, then drops to 0.
            float strength = deathTicks < 200 ? 0.025F + deathTicks * 0.00035F : deathTicks < 300 ? 0.11F : 0.0F;
            // Each axis uses a different frequency, so the three offsets do not move in step.
            poseStack.m_252880_(Mth.m_14031_((entity.f_19797_ + partialTick) * 5.7F) * strength,
                    Mth.m_14089_((entity.f_19797_ + partialTick) * 7.1F) * strength,
                    Mth.m_14031_((entity.f_19797_ + partialTick) * 8.3F) * strength);
        }
        // The model is skipped in STATE_EXPLOSION and is drawn with the constant 0xF000F0 in place
        // of the incoming light.
        if (entity.getTransformationState() != BrokenScriptPhase2Entity.STATE_EXPLOSION) super.m_7392_(entity, yaw, partialTick, poseStack, buffers, 0xF000F0);
        if (entity.getTransformationState() == BrokenScriptPhase2Entity.STATE_BAIT || entity.getTransformationState() == BrokenScriptPhase2Entity.STATE_GATHER) {
            // In bait the paper stays at size 1.45. While gathering it grows to 3.45 as progress
            // reaches 1, plus a pulse of 0.08.
            float growth = entity.getTransformationState() == BrokenScriptPhase2Entity.STATE_GATHER ? entity.getGatherProgress() : 0.0F;
            float size = 1.45F + growth * 2.0F + Mth.m_14031_((entity.f_19797_ + partialTick) * 0.12F) * 0.08F;
            BrokenScriptPaperVisual.render(poseStack, buffers, f_114476_, size, Mth.m_14031_((entity.f_19797_ + partialTick) * 0.08F) * 4.0F, 1.0F);
        }
        if (death) {
            // The paper frame only starts to distort once the death sequence reaches buildStart.
            int buildStart = 360;
            // For example, tick 410 gives (410 - 360) / 100 = 0.5, and the value is capped at 1
            // from tick 460 onward.
            float distortion = deathTicks < buildStart ? 0.0F : Math.min(1.0F, (deathTicks - buildStart) / 100.0F);
            BrokenScriptPaperVisual.renderGlitched(poseStack, buffers, f_114476_, 3.4F, 0.0F, 1.0F, distortion,
                    entity.f_19797_ + partialTick);
            // This pop matches the push at the top, since both depend on the same death value read
            // once.
            poseStack.m_85849_();
        }
    }

    @Override
    public ResourceLocation m_5478_(BrokenScriptPhase2Entity entity) {
        return BrokenScriptTextures.frame(entity.f_19797_);
    }
}
