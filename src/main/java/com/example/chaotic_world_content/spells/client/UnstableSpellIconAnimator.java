/*
 * Animates a fixed set of spell icon textures from vertical strips of 16-pixel frames. On the
 * first end-of-tick event it loads each strip and registers a 16x16 dynamic texture under the
 * strip's location, keeping both in an AnimatedIcon. From then on, every second tick copies the
 * next of eight frames into each texture. reset frees the images and clears the list, so the next
 * tick loads everything again.
 */
package com.example.chaotic_world_content.spells.client;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "bielgg_spells", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class UnstableSpellIconAnimator {
    /**
     * Each name is read from textures/gui/spell_icons/<name>.png in the bielgg_spells namespace.
     */
    private static final String[] NAMES = {
            "laser_ex3",
            "glitch_projectiles",
            "file_collection",
            "earth_corruption",
            "unstable_blink",
            "unstable_bombardment",
            "multi_task"
    };

    private static final List<AnimatedIcon> ICONS = new ArrayList<>();

    private static boolean initialized;
    /**
     * Counts end-of-tick events since the last reset; the frame is derived from it.
     */
    private static int ticks;

    private UnstableSpellIconAnimator() {
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        if (!initialized) {
            initialize();
        }

        ticks++;

        // 8 frames, each shown for 2 ticks.
        if (ticks % 2 != 0) {
            return;
        }

        // Ticks 2, 4, ..., 14 give frames 1 through 7, and tick 16 gives frame 0, so the animation
        // loops every 16 ticks.
        int frame = (ticks / 2) % 8;

        ICONS.forEach(icon -> icon.upload(frame));
    }

    private static void initialize() {
        // Set before loading, so a failed load is not retried each tick; only reset clears it.
        initialized = true;

        Minecraft minecraft = Minecraft.m_91087_();

        for (String name : NAMES) {
            ResourceLocation location = new ResourceLocation(
                    "bielgg_spells",
                    "textures/gui/spell_icons/" + name + ".png"
            );

            // orElseThrow turns a missing resource into an exception caught below, so that name is
            // skipped and gets no icon.
            try (InputStream stream = minecraft.m_91098_()
                    .m_213713_(location)
                    .orElseThrow()
                    .m_215507_()) {

                NativeImage strip = NativeImage.m_85058_(stream);
                NativeImage frame = new NativeImage(16, 16, true);
                DynamicTexture dynamic = new DynamicTexture(frame);

                // Registering the dynamic texture under the strip's own location means anything
                // drawing that path shows the current frame.
                minecraft.m_91097_().m_118495_(location, dynamic);

                AnimatedIcon icon = new AnimatedIcon(strip, dynamic);
                ICONS.add(icon);
                // Shows frame 0 straight away, before the first animation tick.
                icon.upload(0);
            } catch (Exception ignored) {
            }
        }
    }

    public static void reset() {
        // Closes both images of every icon before dropping them from the list.
        ICONS.forEach(AnimatedIcon::close);
        ICONS.clear();
        initialized = false;
        ticks = 0;
    }

    private record AnimatedIcon(NativeImage strip, DynamicTexture texture) {
        void upload(int frame) {
            NativeImage target = texture.m_117991_();
            if (target == null) {
                return;
            }

            // Frame n starts at row n * 16 of the strip, so frame 7 needs at least 128 rows, and
            // the strip must be at least 16 pixels wide.
            int sourceY = frame * 16;

            for (int y = 0; y < 16; y++) {
                for (int x = 0; x < 16; x++) {
                    target.m_84988_(x, y, strip.m_84985_(x, sourceY + y));
                }
            }

            // Runs once per frame, after all 256 pixels have been written.
            texture.m_117985_();
        }

        void close() {
            strip.close();
            texture.close();
        }
    }
}
