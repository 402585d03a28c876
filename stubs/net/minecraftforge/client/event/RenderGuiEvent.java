// Stand-in for Forge 47 (Minecraft 1.20.1)'s RenderGuiEvent: posted once a frame, after the whole HUD.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.GuiGraphics;

public abstract class RenderGuiEvent extends net.minecraftforge.eventbus.api.Event {
    private final GuiGraphics guiGraphics;
    /**
     * Drops window and partial tick, unlike Forge.
     */
    protected RenderGuiEvent(Window window, GuiGraphics guiGraphics, float partialTick) { this.guiGraphics = guiGraphics; }
    public GuiGraphics getGuiGraphics() { return guiGraphics; }
    public static class Post extends RenderGuiEvent { public Post(Window w, GuiGraphics g, float pt) { super(w, g, pt); } }
}
