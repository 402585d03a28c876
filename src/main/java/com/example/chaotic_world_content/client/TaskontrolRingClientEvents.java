/*
 * Opens the Taskontrol selection screen on a shift+right-click in any container screen, but only
 * over a slot holding the Taskontrol ring item and while the local player has a ring equipped. The
 * checks run from the cheapest to the reflective field read. When every check passes, the click is
 * cancelled and the new screen gets the container screen as its parent to return to.
 */
package com.example.chaotic_world_content.client;

import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.example.chaotic_world_content.unstable.TaskontrolRingItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

@Mod.EventBusSubscriber(modid = "bielgg_spells", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class TaskontrolRingClientEvents {
    private TaskontrolRingClientEvents() {
    }

    @SubscribeEvent
    public static void onInventoryRightClick(ScreenEvent.MouseButtonPressed.Pre event) {
        // Shift + right click
        if (event.getButton() != 1 || !Screen.m_96638_()) {
            return;
        }
        // The local player can be null, and the later ring lookup needs it.
        if (!(event.getScreen() instanceof AbstractContainerScreen<?> screen)
                || Minecraft.m_91087_().f_91074_ == null) {
            return;
        }

        // The hovered slot field is private
        Slot hovered = ObfuscationReflectionHelper.getPrivateValue(
                AbstractContainerScreen.class,
                screen,
                "f_97734_");
        // The hovered slot is null when the cursor is not over any slot.
        if (hovered == null || hovered.m_7993_().m_41720_() != ShadowMagicRegistry.TASKONTROL_RING.get()) {
            return;
        }

        Player player = Minecraft.m_91087_().f_91074_;
        // An equipped ring is required; the hovered stack does not have to be the equipped one.
        if (TaskontrolRingItem.getEquippedRing(player).isEmpty()) {
            return;
        }

        // Cancelling stops the container screen from also treating the click as a slot
        // interaction.
        event.setCanceled(true);
        Minecraft.m_91087_().m_91152_(new TaskontrolSelectionScreen(screen));
    }
}
