/*
 * Renders the Roaring Knight armor through GeckoLib at 1.08 scale, with an effects layer attached.
 * Worn by a MirrorCloneEntity, it replaces the inherited per-slot bone visibility with its own
 * rule. Every bone is hidden, then only the bones for the slot being drawn are shown again. For
 * clones, preRender also applies this rule after the parent's setup on each pass, while other
 * wearers keep GeckoLib's handling.
 */
package com.example.chaotic_world_content.client.armor;

import com.example.chaotic_world_content.roaring.armor.RoaringKnightArmorItem;
import com.example.chaotic_world_content.spells.entity.MirrorCloneEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class RoaringKnightArmorRenderer extends GeoArmorRenderer<RoaringKnightArmorItem> {

    public RoaringKnightArmorRenderer() {
        super(new DefaultedItemGeoModel(
                new ResourceLocation("bielgg_spells", "armor/roaring_knight_armor")
        ));

        this.withScale(1.08F);

        this.addRenderLayer(new RoaringKnightArmorEffectsLayer(this));
    }

    public Entity getArmorEntity() {
        return this.currentEntity;
    }

    @Override
    public void preRender(PoseStack poseStack, RoaringKnightArmorItem animatable, BakedGeoModel model,
                          MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender,
                          float partialTick, int packedLight, int packedOverlay,
                          float red, float green, float blue, float alpha) {
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender,
                partialTick, packedLight, packedOverlay, red, green, blue, alpha);

        // This call comes after super.preRender, so the clone's slot-limited visibility is what
        // holds when the bones are drawn. The null check skips passes that have no slot set.
        if (this.currentEntity instanceof MirrorCloneEntity && this.currentSlot != null) {
            applyBoneVisibilityBySlot(this.currentSlot);
        }
    }

    @Override
    protected void applyBoneVisibilityBySlot(EquipmentSlot currentSlot) {
        if (this.currentEntity instanceof MirrorCloneEntity) {
            // Because every bone is hidden first, any slot that falls to the empty default leaves
            // the clone with no visible armor bones.
            this.setAllBonesVisible(false);

            switch (currentSlot) {
                case HEAD -> this.setBoneVisible(this.getHeadBone(), true);

                // The chest slot shows the body bone and both arm bones.
                case CHEST -> {
                    this.setBoneVisible(this.getBodyBone(), true);
                    this.setBoneVisible(this.getRightArmBone(), true);
                    this.setBoneVisible(this.getLeftArmBone(), true);
                }

                case LEGS -> {
                    this.setBoneVisible(this.getRightLegBone(), true);
                    this.setBoneVisible(this.getLeftLegBone(), true);
                }

                case FEET -> {
                    this.setBoneVisible(this.getRightBootBone(), true);
                    this.setBoneVisible(this.getLeftBootBone(), true);
                }

                default -> {
                }
            }
        } else {
            // Wearers that are not clones keep the standard GeckoLib per-slot visibility.
            super.applyBoneVisibilityBySlot(currentSlot);
        }
    }
}
