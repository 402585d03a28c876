// Stand-in for Forge 47 (Minecraft 1.20.1)'s RenderGuiOverlayEvent: only the members this mod calls.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.GuiGraphics;

public abstract class RenderGuiOverlayEvent extends net.minecraftforge.eventbus.api.Event {
    private final GuiGraphics guiGraphics;
    /**
     * Forge's event also names the overlay being drawn, but this one keeps only the graphics.
     */
    protected RenderGuiOverlayEvent(Window window, GuiGraphics guiGraphics, float partialTick) { this.guiGraphics = guiGraphics; }
    public GuiGraphics getGuiGraphics() { return guiGraphics; }
    @net.minecraftforge.eventbus.api.Cancelable public static class Pre extends RenderGuiOverlayEvent { public Pre(Window w, GuiGraphics g, float pt) { super(w, g, pt); } }
    public static class Post extends RenderGuiOverlayEvent { public Post(Window w, GuiGraphics g, float pt) { super(w, g, pt); } }
}
