// Stand-in for Forge 47 (Minecraft 1.20.1)'s ViewportEvent: only the members this mod calls.
package net.minecraftforge.client.event;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.GameRenderer;

public abstract class ViewportEvent extends net.minecraftforge.eventbus.api.Event {
    protected ViewportEvent(GameRenderer renderer, Camera camera, double partialTick) { }
    public static class ComputeCameraAngles extends ViewportEvent {
        private float yaw, pitch;
        public ComputeCameraAngles(GameRenderer renderer, Camera camera, double partialTick, float yaw, float pitch, float roll) { super(renderer, camera, partialTick); this.yaw = yaw; this.pitch = pitch; }
        public float getYaw() { return yaw; }
        public void setYaw(float yaw) { this.yaw = yaw; }
        public float getPitch() { return pitch; }
        public void setPitch(float pitch) { this.pitch = pitch; }
        /**
         * Roll is ignored in this stub, while Forge's event stores it and applies it to the
         * camera.
         */
        public void setRoll(float roll) { }
    }
}
