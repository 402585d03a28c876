/*
 * Plays a scripted client sequence. start records the player's current view angles and sets ticks
 * to 0. The end-of-tick handler then holds the view and input steady, schedules sounds by tick
 * number, and advances ticks until it passes 300 and returns to -1. The movement and camera
 * handlers treat ticks >= 0 as the active flag. The GUI handler draws a fading alert overlay
 * between ticks 100 and 300, switching its message at 200. All state is static and shared among
 * the handlers.
 */
package com.example.chaotic_world_content.spells.client;

import com.example.chaotic_world_content.brokenscript.BrokenScriptRegistry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "bielgg_spells", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClientMissingIntro {
    /**
     * -1 means idle; 0 to 300 is the current step of the sequence.
     */
    private static int ticks = -1;
    /**
     * Counts the repeated error sounds in the 260 to 290 window, capped at four.
     */
    private static int errorRepeats;
    private static float lockedYaw;
    private static float lockedPitch;

    private ClientMissingIntro() {
    }

    public static void start() {
        // Calling start while the sequence runs restarts it from tick 0.
        ticks = 0;
        errorRepeats = 0;
        Minecraft minecraft = Minecraft.m_91087_();
        // With no player, the previously stored angles are kept and reused.
        if (minecraft.f_91074_ != null) {
            lockedYaw = minecraft.f_91074_.m_146908_();
            lockedPitch = minecraft.f_91074_.m_146909_();
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END || ticks < 0) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ != null) {
            minecraft.f_91074_.m_146922_(lockedYaw);
            minecraft.f_91074_.m_146926_(lockedPitch);
            minecraft.f_91074_.m_20334_(0.0, 0.0, 0.0);
            minecraft.f_91074_.f_108618_.f_108566_ = 0.0f;
            minecraft.f_91074_.f_108618_.f_108567_ = 0.0f;
            minecraft.f_91074_.f_108618_.f_108572_ = false;
            minecraft.f_91074_.f_108618_.f_108573_ = false;
        }
        // Plays a sound every third tick from 0 to 198, with pitch 0.62 + (ticks % 12) * 0.015.
        // Ticks 0, 3, 6 and 9 give 0.62, 0.665, 0.71 and 0.755, and tick 12 returns to 0.62.
        if (ticks < 200 && ticks % 3 == 0) {
            minecraft.m_91106_().m_120367_(SimpleSoundInstance.m_119752_(SoundEvents.f_12275_, 0.62f + (float) (ticks % 12) * 0.015f));
        }
        if (ticks == 100) {
            minecraft.m_91106_().m_120367_(SimpleSoundInstance.m_119752_(BrokenScriptRegistry.MISSING_ERROR.get(), 1.0f));
        }
        if (ticks == 200) {
            // At tick 200, when the repeating sound stops being scheduled, a stop call is made for
            // that same sound event on the MASTER source.
            minecraft.m_91106_().m_120386_(SoundEvents.f_12275_.m_11660_(), SoundSource.MASTER);
        }
        // Fires at 260, 270, 280 and 290, which is four times and matches the errorRepeats cap.
        if (ticks >= 260 && ticks <= 290 && (ticks - 260) % 10 == 0 && errorRepeats < 4) {
            ++errorRepeats;
            minecraft.m_91106_().m_120367_(SimpleSoundInstance.m_119752_(BrokenScriptRegistry.MISSING_ERROR.get(), 1.0f));
        }
        // The sequence ends after tick 300 is handled: ticks becomes 301 and is reset to -1.
        ++ticks;
        if (ticks > 300) {
            ticks = -1;
        }
    }

    @SubscribeEvent
    public static void onMovementInput(MovementInputUpdateEvent event) {
        if (ticks < 0) {
            return;
        }
        event.getInput().f_108566_ = 0.0f;
        event.getInput().f_108567_ = 0.0f;
        event.getInput().f_108572_ = false;
        event.getInput().f_108573_ = false;
    }

    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        if (ticks < 0) {
            return;
        }
        event.setYaw(lockedYaw);
        event.setPitch(lockedPitch);
        event.setRoll(0.0f);
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        if (ticks < 100 || ticks > 300) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        GuiGraphics gui = event.getGuiGraphics();

        int width = minecraft.m_91268_().m_85445_();
        int height = minecraft.m_91268_().m_85446_();
        // Fades in over the 18 ticks after 100 and out over the 22 ticks before 300. At tick 109
        // fadeIn is 0.5, giving popupAlpha 128 and backgroundAlpha 56. From 118 to 278 both are at
        // full.
        float fadeIn = Mth.m_14036_((ticks - 100) / 18.0f, 0.0f, 1.0f);
        float fadeOut = Mth.m_14036_((300 - ticks) / 22.0f, 0.0f, 1.0f);
        float alphaFactor = Math.min(fadeIn, fadeOut);
        int popupAlpha = Math.max(0, Math.min(255, Math.round(255.0f * alphaFactor)));
        int backgroundAlpha = Math.max(0, Math.min(255, Math.round(112.0f * alphaFactor)));

        // A full-screen white tint over the game, at most alpha 112.
        gui.m_280509_(0, 0, width, height, (backgroundAlpha << 24) | 0xFFFFFF);

        // Alert popup: dark border, gray title bar, light body.
        int boxW = Math.min(300, width - 32);
        int boxH = 104;
        // The box is centred, and its width is capped at 300 while leaving 16 pixels each side; a
        // 250-wide screen gives boxW 218 at x 16.
        int x = (width - boxW) / 2;
        int y = (height - boxH) / 2;
        // The border is a rectangle 2 pixels larger on each side, drawn first; the title bar and
        // body then cover its inside, leaving only the rim visible.
        gui.m_280509_(x - 2, y - 2, x + boxW + 2, y + boxH + 2, withAlpha(0x111111, popupAlpha));
        gui.m_280509_(x, y, x + boxW, y + 18, withAlpha(0xE7E7E7, popupAlpha));
        gui.m_280509_(x, y + 18, x + boxW, y + boxH, withAlpha(0xF7F7F7, popupAlpha));
        gui.m_280509_(x, y + 18, x + boxW, y + 19, withAlpha(0xB4B4B4, popupAlpha));
        gui.m_280056_(minecraft.f_91062_, "Minecraft", x + 6, y + 5, withAlpha(0x111111, popupAlpha), false);

        // The message switches at tick 200, when the repeating sound stops.
        String message = ticks < 200 ? "Minecraft is not responding" : "Trying to inject backup script";
        gui.m_280056_(minecraft.f_91062_, message, x + 26, y + 42, withAlpha(0x101010, popupAlpha), false);
        gui.m_280056_(minecraft.f_91062_, "...", x + 26, y + 58, withAlpha(0x444444, popupAlpha), false);

        // Draw a small raised Wait button.
        int buttonW = 78;
        // The button is 78 by 20, placed 14 pixels from the box's right edge and 8 from its
        // bottom. The next two fills add a one-pixel light top edge and a dark bottom edge.
        gui.m_280509_(x + boxW - buttonW - 14, y + boxH - 28, x + boxW - 14, y + boxH - 8, withAlpha(0xE9E9E9, popupAlpha));
        gui.m_280509_(x + boxW - buttonW - 14, y + boxH - 28, x + boxW - 14, y + boxH - 27, withAlpha(0xFFFFFF, popupAlpha));
        gui.m_280509_(x + boxW - buttonW - 14, y + boxH - 8, x + boxW - 14, y + boxH - 7, withAlpha(0x777777, popupAlpha));
        // The label x is the button's horizontal midpoint: x + boxW - 92 plus half of 78.
        gui.m_280137_(minecraft.f_91062_, "Wait", x + boxW - buttonW / 2 - 14, y + boxH - 22, withAlpha(0x222222, popupAlpha));
    }

    private static int withAlpha(int rgb, int alpha) {
        // Replaces the top byte of rgb with alpha; alpha is expected in 0 to 255, which the
        // callers clamp.
        return (alpha << 24) | (rgb & 0xFFFFFF);
    }
}
