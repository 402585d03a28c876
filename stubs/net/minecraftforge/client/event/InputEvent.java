// Stand-in for Forge 47 (Minecraft 1.20.1)'s InputEvent: only the members this mod calls.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.eventbus.api.Cancelable;

public abstract class InputEvent extends net.minecraftforge.eventbus.api.Event {
    @Cancelable public static class MouseScrollingEvent extends InputEvent {
        private final double scrollDelta;
        public MouseScrollingEvent(double scrollDelta, double mouseX, double mouseY) { this.scrollDelta = scrollDelta; }
        public double getScrollDelta() { return scrollDelta; }
    }
    @Cancelable public static class InteractionKeyMappingTriggered extends InputEvent {
        private final KeyMapping keyMapping;
        /**
         * The button and hand are not kept, unlike in Forge's event, which returns them through
         * getters.
         */
        public InteractionKeyMappingTriggered(int button, KeyMapping keyMapping, InteractionHand hand) { this.keyMapping = keyMapping; }
        public boolean isUseItem() { return keyMapping == Minecraft.m_91087_().f_91066_.f_92095_; }
    }
}
