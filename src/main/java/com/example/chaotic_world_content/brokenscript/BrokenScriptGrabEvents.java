/*
 * Handles three server-side parts of the boss fight. A passenger grabbed by a BrokenScriptEntity
 * cannot dismount that same boss. A single hit cannot carry the boss's script health past 250.
 * Players marked as inside the phase-two storm get their gravity state restored and their storm
 * tags removed once the storm owner is gone.
 */
package com.example.chaotic_world_content.brokenscript;

import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptEntity;
import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptPhase2Entity;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.entity.EntityMountEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "bielgg_spells")
public final class BrokenScriptGrabEvents {
    private BrokenScriptGrabEvents() {
    }

    @SubscribeEvent
    public static void preventGrabEscape(EntityMountEvent event) {
        // Only dismounts are handled; mounting passes through.
        if (event.isMounting()) {
            return;
        }
        Entity passenger = event.getEntityMounting();
        Entity vehicle = event.getEntityBeingMounted();
        if (!(vehicle instanceof BrokenScriptEntity boss) || !boss.m_6084_()) {
            return;
        }
        if (!passenger.getPersistentData().m_128403_("BielGGGrabbedByBrokenScript")) {
            return;
        }
        // The dismount is canceled only when the grab tag holds this boss's UUID, so a passenger
        // marked by a different boss can still leave.
        if (passenger.getPersistentData().m_128342_("BielGGGrabbedByBrokenScript").equals(boss.m_20148_())) {
            event.setCanceled(true);
            if (!passenger.m_9236_().f_46443_ && passenger.m_9236_() instanceof ServerLevel) {
                passenger.m_20334_(0.0D, 0.0D, 0.0D);
            }
        }
    }

    // Keeps a single hit from skipping past the phase-two health threshold.
    @SubscribeEvent
    public static void preservePhaseTwoThreshold(LivingDamageEvent event) {
        if (!(event.getEntity() instanceof BrokenScriptEntity boss) || boss.m_9236_().f_46443_) {
            return;
        }
        float threshold = 250.0F;
        float current = boss.getScriptHealth();
        // A hit of 80 at 300 health would land at 220, so it is cut to 50, leaving exactly 250.
        // Health at or below 250 is never capped.
        if (current > threshold && current - event.getAmount() < threshold) {
            event.setAmount(Math.max(0.0F, current - threshold));
        }
    }

    @SubscribeEvent
    public static void clearOrphanedStormState(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!player.getPersistentData().m_128403_("BielGGInsideBrokenScriptStorm")) {
            return;
        }
        // The check runs only when f_19797_ is a multiple of 20, and only after the storm tag is
        // confirmed present.
        if (!(player.m_9236_() instanceof ServerLevel level) || player.f_19797_ % 20 != 0) {
            return;
        }
        UUID ownerId = player.getPersistentData().m_128342_("BielGGInsideBrokenScriptStorm");
        Entity owner = level.m_8791_(ownerId);
        // The state is kept only while the stored UUID resolves in the player's own level to a
        // BrokenScriptPhase2Entity for which m_6084_ is true.
        if (owner instanceof BrokenScriptPhase2Entity boss && boss.m_6084_()) {
            return;
        }
        // Restores the gravity flag saved on entry; a missing saved flag reads as false.
        player.m_20242_(player.getPersistentData().m_128471_("BielGGStormPreviousNoGravity"));
        player.getPersistentData().m_128473_("BielGGInsideBrokenScriptStorm");
        player.getPersistentData().m_128473_("BielGGStormPreviousNoGravity");
        player.getPersistentData().m_128473_("BielGGStormEntryTick");
    }
}
