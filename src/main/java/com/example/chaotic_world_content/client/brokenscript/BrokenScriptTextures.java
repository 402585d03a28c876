/*
 * Turns a tick count into one of eight frame textures, which are built once, so every renderer
 * using it shows the same frame on the same tick.
 */
package com.example.chaotic_world_content.client.brokenscript;

import net.minecraft.resources.ResourceLocation;

public final class BrokenScriptTextures {
    private static final ResourceLocation[] FRAMES = new ResourceLocation[8];

    static {
        for (int i = 0; i < FRAMES.length; i++) {
            FRAMES[i] = new ResourceLocation("bielgg_spells", "textures/entity/broken_script_" + i + ".png");
        }
    }

    private BrokenScriptTextures() {
    }

    public static ResourceLocation frame(int tickCount) {
        // Each step lasts 2 ticks and the cycle repeats every 24 ticks. floorMod keeps negative
        // counts within 0 to 11. For example, tick 17 gives step 8, which maps to frame 3.
        int sequence = Math.floorMod(tickCount / 2, 12);
        int frame = switch (sequence) {
            // Steps 8 to 11 of the sequence reuse earlier frames.
            case 8 -> 3;
            case 9 -> 1;
            case 10 -> 6;
            case 11 -> 2;
            default -> sequence;
        };
        return FRAMES[frame];
    }
}
