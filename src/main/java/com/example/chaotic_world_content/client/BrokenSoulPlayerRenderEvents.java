/*
 * Cancels rendering of a player's body, and of the local player's first-person hands, while a
 * BrokenSoulEntity owned by that player is near them. Both handlers run at the highest priority,
 * so the cancel is set before normal-priority listeners run.
 */
package com.example.chaotic_world_content.client;

import com.example.chaotic_world_content.brokenscript.entity.BrokenSoulEntity;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "bielgg_spells", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BrokenSoulPlayerRenderEvents {
    private BrokenSoulPlayerRenderEvents() {
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void hideBrokenSoulPlayer(RenderPlayerEvent.Pre event) {
        if (hasSoulVisual(event.getEntity()))
            event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void hideBrokenSoulHands(RenderHandEvent event) {
        // The hand event carries no entity, so the check uses the Minecraft instance's own player,
        // which can be null.
        Player player = Minecraft.m_91087_().f_91074_;
        if (player != null && hasSoulVisual(player))
            event.setCanceled(true);
    }

    /**
     * Searches the player's box grown by 8 on every side for souls whose owner id equals this
     * player's UUID; a soul with an empty owner never matches.
     */
    private static boolean hasSoulVisual(Player player) {
        if (player.m_9236_() == null)
            return false;
        UUID playerId = player.m_20148_();
        return !player.m_9236_()
                .m_6443_(BrokenSoulEntity.class, player.m_20191_().m_82400_(8.0),
                        soul -> soul.getOwnerId().filter(playerId::equals).isPresent())
                .isEmpty();
    }
}
