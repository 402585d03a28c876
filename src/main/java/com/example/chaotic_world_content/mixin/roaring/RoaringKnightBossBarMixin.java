/*
 * Lets the boss bar update run only on the render thread; a call from any other thread is
 * cancelled at the head, and the original body never sees it.
 */
package com.example.chaotic_world_content.mixin.roaring;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.UUID;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.mcreator.roaring.client.boss.RoaringKnightBossBar", remap = false)
public class RoaringKnightBossBarMixin {

    @Inject(method = "update", at = @At("HEAD"), cancellable = true)
    private static void onUpdate(UUID id, String name, float progress, CallbackInfo ci) {
        if (!RenderSystem.isOnRenderThread()) {
            ci.cancel();
        }
    }
}
