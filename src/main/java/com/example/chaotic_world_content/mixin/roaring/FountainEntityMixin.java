/*
 * Skips the fountain's m_6075_ for fountains marked as Beam of Fear visuals, marked either by a
 * persistent-data flag or by a texture string prefix. The held state is reapplied on every such
 * call, and other fountains tick as usual.
 */
package com.example.chaotic_world_content.mixin.roaring;

import net.mcreator.roaring.entity.FountainEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Fountains used as the Beam of Fear visual skip their base tick and are held still,
 * without gravity, custom name or glowing.
 */
@Mixin(targets = "net.mcreator.roaring.entity.FountainEntity", remap = false)
public class FountainEntityMixin {

    @Inject(
        method = "m_6075_",
        at = @At("HEAD"),
        cancellable = true,
        remap = false
    )
    private void bielggSpells$freezeBeamVisualFountain(CallbackInfo ci) {
        FountainEntity fountain = (FountainEntity)(Object)this;

        // Returning without cancelling lets the fountain's own m_6075_ run for ordinary fountains.
        if (!isBeamVisual(fountain)) return;

        // Storing the flag lets later checks pass on the flag alone, even if the texture value
        // changes.
        fountain.getPersistentData().m_128379_("BielGGBeamOfFearVisual", true);
        fountain.setGlowKey("");
        fountain.m_20242_(true);
        fountain.m_20256_(Vec3.f_82478_);
        fountain.m_6593_(null);
        fountain.m_20340_(false);
        ci.cancel();
    }

    private static boolean isBeamVisual(FountainEntity fountain) {
        if (fountain.getPersistentData().m_128471_("BielGGBeamOfFearVisual")) return true;
        String texture = fountain.m_20088_().m_135370_(FountainEntity.TEXTURE);
        // A null texture value counts as not a beam visual instead of failing.
        return texture != null && texture.startsWith("BielGGBeamOfFearVisual|");
    }
}
