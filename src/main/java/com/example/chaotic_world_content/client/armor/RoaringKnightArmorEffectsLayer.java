/*
 * Adds a glow pass over GeckoLib knight armour. On each render it reads the entity wearing the
 * armour from the renderer it was built with. Only when that entity wears the full set and the
 * chestplate's guard charge is at its maximum does it redraw the baked model with the glowmask
 * texture.
 */
package com.example.chaotic_world_content.client.armor;

import com.example.chaotic_world_content.roaring.armor.RoaringKnightArmorItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

// Glow over the knight armour while its guard is charged (the chest's charge: what the client holds)
public class RoaringKnightArmorEffectsLayer extends GeoRenderLayer<RoaringKnightArmorItem> {
    private static final ResourceLocation GLOW = new ResourceLocation("bielgg_spells", "textures/item/armor/roaring_knight_armor_glowmask.png");
    /**
     * Kept as the concrete armour renderer because getArmorEntity is read from it on every frame.
     */
    private final RoaringKnightArmorRenderer armorRenderer;

    public RoaringKnightArmorEffectsLayer(RoaringKnightArmorRenderer renderer) {
        super(renderer);
        this.armorRenderer = renderer;
    }

    @Override
    public void render(PoseStack poseStack, RoaringKnightArmorItem animatable, BakedGeoModel bakedModel, RenderType renderType,
                       MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        // getArmorEntity may give any Entity or null; the pattern match drops both non-living
        // entities and null before the full-set check.
        if (!(this.armorRenderer.getArmorEntity() instanceof LivingEntity wearer) || !RoaringKnightArmorItem.hasFullSet(wearer)) return;
        // The charge is scaled to 0..1 by GUARD_MAX_CHARGE. If that maximum were 100, a stored 99
        // would give 0.99 and no glow, so the glow shows only at a full guard.
        float charge = RoaringKnightArmorItem.getGuardCharge(wearer.m_6844_(EquipmentSlot.CHEST)) / (float) RoaringKnightArmorItem.GUARD_MAX_CHARGE;
        if (charge < 1.0F) return;
        RenderType glow = RenderType.m_234338_(GLOW);
        // A white tint keeps the glowmask's own colours, and alpha 0.6 lets the base armour show
        // through the glow.
        getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, glow, bufferSource.m_6299_(glow), partialTick,
                15728880, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 0.6F);
    }
}
