/*
 * Swaps the model's texture for one fixed roaring fountain texture whenever
 * BeamFountainRenderHelper marks the fountain as a beam visual. Every other fountain keeps its
 * usual texture.
 */
package com.example.chaotic_world_content.mixin.roaring;

import com.example.chaotic_world_content.client.BeamFountainRenderHelper;

import net.mcreator.roaring.entity.FountainEntity;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "net.mcreator.roaring.entity.model.FountainModel", remap = false)
public class FountainModelMixin {

    /**
     * Built once and returned for every beam fountain.
     */
    private static final ResourceLocation BIELGG_SPELLS$BLACK_FOUNTAIN =
        new ResourceLocation("roaring", "textures/entities/fountain_5_.png");

    @Inject(
        method = "getTextureResource(Lnet/mcreator/roaring/entity/FountainEntity;)Lnet/minecraft/resources/ResourceLocation;",
        at = @At("HEAD"),
        cancellable = true
    )
    private void bielggSpells$useBlackTextureForBeam(FountainEntity fountain,
                                                     CallbackInfoReturnable<ResourceLocation> cir) {
        // Setting a return value cancels the model's own lookup. When the helper says no, nothing
        // is set and that lookup runs.
        if (BeamFountainRenderHelper.isBeamVisual(fountain)) {
            cir.setReturnValue(BIELGG_SPELLS$BLACK_FOUNTAIN);
        }
    }
}
