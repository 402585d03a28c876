/*
 * Shows a guard-charge bar near the bottom center of the screen while the local player wears the
 * full Roaring Knight set with that armor in the chest slot. An empty frame from one texture
 * region is drawn first, then a fill from another region is drawn over it, cut to the charge
 * fraction.
 */
package com.example.chaotic_world_content.client;

import com.example.chaotic_world_content.roaring.armor.RoaringKnightArmorItem;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "bielgg_spells", value = Dist.CLIENT)
public class RoaringKnightGuardOverlay {

    public static final ResourceLocation BAR_TEXTURE = new ResourceLocation(
            "bielgg_spells", "textures/gui/armor/roaring_knight_bar.png"
    );

    /**
     * These are the full pixel dimensions of the texture file, needed so the UV offsets select the
     * right regions.
     */
    private static final int TEXTURE_WIDTH = 241;
    private static final int TEXTURE_HEIGHT = 115;

    private static final int BAR_WIDTH = 134;
    private static final int BAR_HEIGHT = 21;

    private static final int FRAME_U = 53;
    private static final int FRAME_V = 24;

    private static final int FILL_U = 53;
    private static final int FILL_V = 55;

    /**
     * The bar's top edge sits this many pixels above the bottom of the screen height reported by
     * the window.
     */
    private static final int Y_OFFSET_FROM_BOTTOM = 90;

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        if (player == null || player.m_5833_()) return;

        if (!RoaringKnightArmorItem.hasFullSet(player)) return;

        ItemStack chest = player.m_6844_(EquipmentSlot.CHEST);
        // The charge is read from the chest stack, so this check keeps getGuardCharge to an armor
        // stack even after hasFullSet passes.
        if (!(chest.m_41720_() instanceof RoaringKnightArmorItem)) return;

        int charge = RoaringKnightArmorItem.getGuardCharge(chest);
        // The ratio is capped at 1 so the fill never exceeds the frame; for example, half the
        // maximum charge gives 0.5.
        float progress = Math.min(1.0F, (float) charge / RoaringKnightArmorItem.GUARD_MAX_CHARGE);

        renderBar(event.getGuiGraphics(), mc, progress);
    }

    private static void renderBar(GuiGraphics gui, Minecraft mc, float progress) {
        int screenWidth = mc.m_91268_().m_85445_();
        int screenHeight = mc.m_91268_().m_85446_();

        // Integer division centers the bar; a width of 427 gives x = (427 - 134) / 2 = 146.
        int x = (screenWidth - BAR_WIDTH) / 2;
        int y = screenHeight - Y_OFFSET_FROM_BOTTOM;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderTexture(0, BAR_TEXTURE);

        gui.m_280163_(
                BAR_TEXTURE,
                x, y,
                FRAME_U, FRAME_V,
                BAR_WIDTH, BAR_HEIGHT,
                TEXTURE_WIDTH, TEXTURE_HEIGHT
        );

        // The fill width is truncated to whole pixels, so progress 0.5 gives 67; a zero or
        // negative width draws no fill at all.
        int fillWidth = (int) (BAR_WIDTH * progress);
        if (fillWidth > 0) {
            gui.m_280163_(
                    BAR_TEXTURE,
                    x, y,
                    FILL_U, FILL_V,
                    fillWidth, BAR_HEIGHT,
                    TEXTURE_WIDTH, TEXTURE_HEIGHT
            );
        }

        RenderSystem.disableBlend();
    }
}
