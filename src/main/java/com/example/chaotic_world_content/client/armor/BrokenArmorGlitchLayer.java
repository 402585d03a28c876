/*
 * Draws an animated overlay on a player wearing the full broken armor set. A stage from 1 to 4 is
 * chosen from the ratio of two player values, and lower ratios give heavier effects. The stage
 * decides whether the pose jitters, and together with a frame cycling through eight textures it
 * picks the image drawn over the parent model.
 */
package com.example.chaotic_world_content.client.armor;

import com.example.chaotic_world_content.unstable.armor.BrokenArmorItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class BrokenArmorGlitchLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    public BrokenArmorGlitchLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffers, int light,
                        AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
                        float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // Nothing is drawn without the full set, and the m_20145_ check also stops the layer.
        if (!BrokenArmorItem.hasFullSet(player) || player.m_20145_()) return;

        // Damage stage grows as the health ratio drops; stage 0 draws nothing
        float hp = player.m_21223_() / player.m_21233_();
        // Example: a ratio of 0.6 fails the 0.25 and 0.50 tests and passes 0.70, giving stage 2.
        // Ratios above 0.85 give stage 0.
        int stage = hp <= 0.25F ? 4 : hp <= 0.50F ? 3 : hp <= 0.70F ? 2 : hp <= 0.85F ? 1 : 0;
        if (stage == 0) return;

        int tick = player.f_19797_;
        // Stages 3 and 4 shake on every tick, stage 2 on two of every five ticks, and stage 1 only
        // on ticks that are multiples of 47.
        boolean shake = stage >= 3 || (stage == 2 && tick % 5 < 2) || (stage == 1 && tick % 47 == 0);

        // This push is matched by the pop at the end, so the shake offset stays inside this layer;
        // a return added between them would unbalance the stack.
        poseStack.m_85836_();
        if (shake) {
            float amp = stage == 4 ? 0.045F : stage == 3 ? 0.022F : 0.012F;
            poseStack.m_252880_(
                    Mth.m_14031_(ageInTicks * 8.7F) * amp,
                    Mth.m_14089_(ageInTicks * 11.3F) * amp,
                    Mth.m_14031_(ageInTicks * 13.1F) * amp
            );
        }

        // The frame advances every two units of ageInTicks and wraps within 0 to 7, so ageInTicks
        // 17.5 gives 8 and then frame 0.
        int frame = Math.floorMod((int) (ageInTicks / 2.0F), 8);
        ResourceLocation texture = new ResourceLocation("bielgg_spells",
                "textures/entity/armor/broken_overlay_" + stage + "_" + frame + ".png");

        VertexConsumer overlay = buffers.m_6299_(RenderType.m_234338_(texture));
        this.m_117386_().m_7695_(
                poseStack,
                overlay,
                15728880,
                OverlayTexture.f_118083_,
                1.0F,
                1.0F,
                1.0F,
                0.95F
        );

        poseStack.m_85849_();
    }
}
