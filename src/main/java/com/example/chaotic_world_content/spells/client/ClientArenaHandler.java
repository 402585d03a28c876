package com.example.chaotic_world_content.spells.client;

import com.example.chaotic_world_content.spells.network.NetworkHandler;
import com.example.chaotic_world_content.spells.network.PacketArenaInput;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "bielgg_spells", value = Dist.CLIENT)
public class ClientArenaHandler {

    private static final ResourceLocation VIGNETTE_TEXTURE = new ResourceLocation("bielgg_spells", "textures/gui/vein_vignette.png");
    private static final ResourceLocation CROSSHAIR_TEXTURE = new ResourceLocation("bielgg_spells", "textures/gui/crosshair.png");
    private static final int COLOR_SELECTED = 0xFFFF0000; // Czerwony
    private static final int COLOR_NORMAL = 0xFFFFFFFF;   // Biały

    /**
     * The Death Sorrows vignette and the arena ultimate vignette can both draw in the same frame.
     */
    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        // 1. Klątwa Śmierci (Vignette)
        if (ClientDeathSorrowsData.active) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ == null)
                return;
            renderVignette(event.getGuiGraphics(), mc);
        }

        // 2. Plac Boju (Vignette + HUD dla obserwatora)
        if (ClientArenaData.active) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ == null)
                return;

            // Winieta przy aktywnym ultimate (barwienie ekranu)
            if (ClientArenaData.ultimateActive) {
                renderVignette(event.getGuiGraphics(), mc);
            }

            // HUD tylko dla gracza w trybie obserwatora
            if (mc.f_91074_.m_5833_()) {
                renderCasterHUD(event.getGuiGraphics(), mc);
                renderCrosshair(event.getGuiGraphics(), mc);
            }
        }
    }

    /*
     * Rysuje celownik na środku ekranu.
     * Co to robi: Ładuje teksturę celownika i rysuje ją na ekranie.
     */
    private static void renderCrosshair(GuiGraphics gui, Minecraft mc) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc(); // Normalne przezroczystość
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderTexture(0, CROSSHAIR_TEXTURE);

        int width = mc.m_91268_().m_85445_();
        int height = mc.m_91268_().m_85446_();
        int size = 16; // Rozmiar celownika (piksele)

        // Centres the 16 px texture. On a 320-wide GUI, x = (320 - 16) / 2 = 152.
        int x = (width - size) / 2;
        int y = (height - size) / 2;

        gui.m_280398_(CROSSHAIR_TEXTURE, x, y, 0, 0, 0, size, size, size, size);

        RenderSystem.disableBlend();
    }

    /*
     * Rysuje nakładkę winiety/krwi na ekranie.
     * Co to robi: Rysuje półprzezroczystą teksturę na całym ekranie.
     */
    private static void renderVignette(GuiGraphics gui, Minecraft mc) {
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        // Additive blending (SRC_ALPHA, ONE) brightens the screen with the red tint instead of
        // darkening it.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE);

        // Ustawiamy kolor tylko na średnio-czerwony z przezroczystością
        gui.m_280246_(1.0F, 0.0F, 0.0F, 0.3F);
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderTexture(0, VIGNETTE_TEXTURE);

        int width = mc.m_91268_().m_85445_();
        int height = mc.m_91268_().m_85446_();
        // Drawn 10% larger and offset by a negative amount so the edges fall off-screen. Width 400
        // becomes 440 at x = -20.
        float scale = 1.1f;
        int scaledWidth = (int) (width * scale);
        int scaledHeight = (int) (height * scale);
        int x = (width - scaledWidth) / 2;
        int y = (height - scaledHeight) / 2;

        // Drawn at z -90 so it sits behind other GUI elements.
        gui.m_280398_(VIGNETTE_TEXTURE, x, y, -90, 0, 0, scaledWidth, scaledHeight, scaledWidth, scaledHeight);

        // Reset everything
        gui.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
        // Restores the default blend and depth state so later GUI rendering is unaffected.
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
    }

    /*
     * Rysuje licznik czasu i listę zaklęć po lewej stronie ekranu.
     * Co to robi: Rysuje tekst z czasem, zaklęciami i ich czasami odnowienia.
     */
    private static void renderCasterHUD(GuiGraphics gui, Minecraft mc) {
        int height = mc.m_91268_().m_85446_();

        int startX = 10;
        // Five rows 25 px apart span 100 px, so starting at height/2 - 50 centres the list. The
        // timer sits 20 px above.
        int startY = height / 2 - 50;

        // Timer
        gui.m_280430_(mc.f_91062_, Component.m_237110_("hud.bielgg_spells.arena.time", ClientArenaData.timeLeft / 20),
                startX, startY - 20, 0xFFFFAA00); // Złoty tekst

        // Lista Zaklęć
        Component[] spellNames = new Component[] {
                Component.m_237115_("hud.bielgg_spells.arena.spell.infernal_strike"),
                Component.m_237115_("hud.bielgg_spells.arena.spell.comet_shower"),
                Component.m_237115_("hud.bielgg_spells.arena.spell.magma_bomb"),
                Component.m_237115_("hud.bielgg_spells.arena.spell.lava_bomb"),
                Component.m_237115_("spell.bielgg_spells.death_sorrows")
        };

        // Loop index i doubles as the slot index compared with selectedSlot and as the cooldown
        // key.
        for (int i = 0; i < 5; i++) {
            int y = startY + i * 25;

            // Kolor zależy czy zaznaczony (zielony / szary)
            int color = (i == ClientArenaData.selectedSlot) ? 0xFF55FF55 : 0xFFAAAAAA;

            gui.m_280430_(mc.f_91062_, spellNames[i], startX + 10, y, color);

            // Ostrzeżenie dla zaklęcia Smutku Śmierci
            if (i == 4) {
                // Wyświetl ostrzeżenie w nowej linii
                gui.m_280430_(mc.f_91062_, Component.m_237115_("hud.bielgg_spells.arena.one_use_only"), startX + 10, y + 10, 0xFFFF0000); // Czerwony kolor
            }

            // A slot with no entry counts as 0, meaning ready.
            int cd = ClientArenaData.cooldowns.getOrDefault(i, 0);

            // LOGIKA WYŚWIETLANIA COOLDOWNU
            if (cd > 0) {
                // On slot 4 a cooldown above 9999 marks the one-use spell as spent. Other values
                // show as seconds, e.g. 30 ticks gives "1.5s".
                if (i == 4 && cd > 9999) {
                    // Wiadomość, gdy zaklęcie zostało już użyte
                    gui.m_280430_(mc.f_91062_, Component.m_237115_("hud.bielgg_spells.arena.used"), startX + 100, y, 0xFFAA0000);
                } else {
                    // Standardowe wyświetlanie cooldown w sekundach (jasnoczerwony)
                    gui.m_280488_(mc.f_91062_, String.format("%.1fs", cd / 20.0f), startX + 100, y, 0xFFFF5555);
                }
            }
        }
    }

    /*
     * Zmienia zaznaczone zaklęcie kółkiem myszy.
     * Co to robi: Wysyła pakiet do serwera z żądaniem przesunięcia wyboru.
     */
    @SubscribeEvent
    public static void onScroll(InputEvent.MouseScrollingEvent event) {
        // While the arena is active, scrolling is always cancelled, even when the delta is 0 and
        // no packet is sent.
        if (ClientArenaData.active) {
            if (event.getScrollDelta() > 0) {
                NetworkHandler.CHANNEL.sendToServer(new PacketArenaInput(PacketArenaInput.Action.SCROLL_UP));
            } else if (event.getScrollDelta() < 0) {
                NetworkHandler.CHANNEL.sendToServer(new PacketArenaInput(PacketArenaInput.Action.SCROLL_DOWN));
            }
            event.setCanceled(true);
        }
    }

    /*
     * Obsługuje rzucanie zaklęcia PPM.
     * Co to robi: Wysyła pakiet rzucania zaklęcia.
     */
    @SubscribeEvent
    public static void onMouseClick(InputEvent.InteractionKeyMappingTriggered event) {
        // Cancelling the use key stops the held item from being used while it casts instead.
        if (ClientArenaData.active && event.isUseItem()) {
            NetworkHandler.CHANNEL.sendToServer(new PacketArenaInput(PacketArenaInput.Action.CAST));
            event.setCanceled(true);
        }
    }
}
