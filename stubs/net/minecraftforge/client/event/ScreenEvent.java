// Stand-in for Forge 47 (Minecraft 1.20.1)'s ScreenEvent: only the members this mod calls.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.screens.Screen;

public abstract class ScreenEvent extends net.minecraftforge.eventbus.api.Event {
    private final Screen screen;
    protected ScreenEvent(Screen screen) { this.screen = screen; }
    public Screen getScreen() { return screen; }
    public static class MouseButtonPressed extends ScreenEvent {
        private final int button;
        /**
         * The mouse coordinates are discarded in this stub, while Forge's event keeps them for
         * getMouseX and getMouseY.
         */
        protected MouseButtonPressed(Screen screen, double mouseX, double mouseY, int button) { super(screen); this.button = button; }
        public int getButton() { return button; }
        @net.minecraftforge.eventbus.api.Cancelable public static class Pre extends MouseButtonPressed { public Pre(Screen s, double x, double y, int b) { super(s, x, y, b); } }
    }
}
