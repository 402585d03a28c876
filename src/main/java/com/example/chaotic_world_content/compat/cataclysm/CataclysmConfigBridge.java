/*
 * Two mutable static settings, with the fire flag on and the healing multiplier at 1.0 by default.
 */
package com.example.chaotic_world_content.compat.cataclysm;

public final class CataclysmConfigBridge {
    public static boolean HarbingerLightFire = true;
    public static double HarbingerHealingMultiplier = 1.0D;

    private CataclysmConfigBridge() {
    }
}
