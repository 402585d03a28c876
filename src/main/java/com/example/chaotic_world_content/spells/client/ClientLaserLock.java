/*
 * Holds a client-side countdown that, while positive, pins the player's view to a stored yaw and
 * pitch and cancels movement input. set arms the countdown. The end-of-tick handler reapplies the
 * angles to the player, clears motion and input fields, and decrements the count. The input and
 * camera handlers read the same static fields, so all three stop together once ticks reaches zero.
 */
package com.example.chaotic_world_content.spells.client;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "bielgg_spells", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClientLaserLock {
    /**
     * Remaining ticks of the lock; zero or below means inactive.
     */
    private static int ticks;
    private static float yaw;
    private static float pitch;

    private ClientLaserLock() {
    }

    public static void set(int duration, float lockedYaw, float lockedPitch) {
        // Negative durations clamp to zero, so set(-5, ...) leaves the lock off; a second call
        // replaces the running lock rather than extending it.
        ticks = Math.max(0, duration);
        yaw = lockedYaw;
        pitch = lockedPitch;
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        // Counting only in the END phase makes a duration of 40 last 40 client ticks.
        if (event.phase != TickEvent.Phase.END || ticks <= 0) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        // With no player the angles are not applied, but the countdown still runs down.
        if (minecraft.f_91074_ != null) {
            minecraft.f_91074_.m_146922_(yaw);
            minecraft.f_91074_.m_146926_(pitch);
            minecraft.f_91074_.m_20334_(0.0, 0.0, 0.0);
            minecraft.f_91074_.f_108618_.f_108566_ = 0.0f;
            minecraft.f_91074_.f_108618_.f_108567_ = 0.0f;
            minecraft.f_91074_.f_108618_.f_108572_ = false;
            minecraft.f_91074_.f_108618_.f_108573_ = false;
        }
        --ticks;
    }

    @SubscribeEvent
    public static void input(MovementInputUpdateEvent event) {
        if (ticks <= 0) {
            return;
        }
        // The tick handler clears the input only once per tick, so each movement update clears the
        // same four fields too.
        event.getInput().f_108566_ = 0.0f;
        event.getInput().f_108567_ = 0.0f;
        event.getInput().f_108572_ = false;
        event.getInput().f_108573_ = false;
    }

    @SubscribeEvent
    public static void camera(ViewportEvent.ComputeCameraAngles event) {
        if (ticks <= 0) {
            return;
        }
        event.setYaw(yaw);
        event.setPitch(pitch);
        // Roll is forced to zero alongside the stored angles.
        event.setRoll(0.0f);
    }

}
