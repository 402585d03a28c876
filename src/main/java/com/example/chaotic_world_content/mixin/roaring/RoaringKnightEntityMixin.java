/*
 * Cancels the knight's lambda$baseTick$0, which the handler treats as the boss bar update,
 * whenever the instance is a SummonedRoaringKnightEntity; other knights run it unchanged.
 */
package com.example.chaotic_world_content.mixin.roaring;

import com.example.chaotic_world_content.entity.SummonedRoaringKnightEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.mcreator.roaring.entity.RoaringKnightEntity", remap = false)
public class RoaringKnightEntityMixin {
@Inject(method = "lambda$baseTick$0", at = @At("HEAD"), cancellable = true)
    private void onUpdateBossBar(float partialTick, CallbackInfo ci) {
        // The cast to Object lets this check compile, since the mixin class is unrelated to
        // SummonedRoaringKnightEntity.
        if ((Object)this instanceof SummonedRoaringKnightEntity) {
            ci.cancel();
        }
    }
}
