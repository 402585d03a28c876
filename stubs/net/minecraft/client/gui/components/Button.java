// Stand-in for Minecraft 1.20.1's Button: only the members this mod calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button extends net.minecraft.client.gui.components.AbstractWidget {
    protected final OnPress onPress;
    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) { super(x, y, width, height, message); this.onPress = onPress; }
    public static Builder m_253074_(Component message, OnPress onPress) { return new Builder(message, onPress); }
    public void m_5691_() { onPress.m_93750_(this); }
    public void m_5716_(double x, double y) { m_5691_(); }
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Paints a flat grey box that only tracks the active flag, unlike Minecraft, which draws
        // the nine-sliced widget texture and scrolls labels too wide to fit.
        graphics.m_280509_(f_93620_, f_93621_, f_93620_ + f_93618_, f_93621_ + f_93619_, f_93623_ ? 0xFF6F6F6F : 0xFF2F2F2F);
        graphics.m_280653_(Minecraft.m_91087_().f_91062_, message, f_93620_ + f_93618_ / 2, f_93621_ + (f_93619_ - 8) / 2, f_93623_ ? 0xFFFFFF : 0xA0A0A0);
    }
    public interface OnPress { void m_93750_(Button button); }
    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;
        public Builder(Component message, OnPress onPress) { this.message = message; this.onPress = onPress; }
        public Builder m_252987_(int x, int y, int width, int height) { this.x = x; this.y = y; this.width = width; this.height = height; return this; }
        public Button m_253136_() { return new Button(x, y, width, height, message, onPress); }
    }
}
