/*
 * Draws a puppet clone with the player model, scaled down slightly. The clone wears its owner's
 * skin when the owner is a client player in the current level, and a fixed default skin otherwise.
 */
package com.example.chaotic_world_content.client;

import com.example.chaotic_world_content.entity.PuppetCloneEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class PuppetCloneRenderer extends LivingEntityRenderer<PuppetCloneEntity, PlayerModel<PuppetCloneEntity>> {
    private static final ResourceLocation DEFAULT_SKIN = new ResourceLocation("textures/entity/player/wide/steve.png");

    public PuppetCloneRenderer(EntityRendererProvider.Context context) {
        // 0.5 is the shadow radius passed to LivingEntityRenderer.
        super(context, new PlayerModel<>(context.m_174023_(ModelLayers.f_171162_), false), 0.5F);
    }

    @Override
    protected void m_7546_(PuppetCloneEntity entity, PoseStack poseStack, float partialTickTime) {
        // A uniform scale of 0.9375 is applied before drawing, so a 1.8-tall model comes out at
        // about 1.69.
        poseStack.m_85841_(0.9375F, 0.9375F, 0.9375F);
    }

    @Override
    public ResourceLocation m_5478_(PuppetCloneEntity entity) {
        // Owner becomes null when there is no owner id, no client level, or nothing found for the
        // UUID. All of these cases, plus a non-player owner, fall through to DEFAULT_SKIN.
        Entity owner = entity.getOwnerId().map(uuid -> Minecraft.m_91087_().f_91073_ == null ? null : Minecraft.m_91087_().f_91073_.m_46003_(uuid)).orElse(null);
        if (owner instanceof AbstractClientPlayer player) {
            return player.m_108560_();
        }
        return DEFAULT_SKIN;
    }
}
