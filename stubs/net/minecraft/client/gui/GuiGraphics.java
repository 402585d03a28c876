// Stand-in for Minecraft 1.20.1's GuiGraphics: only the members this mod calls.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    public record Op(String kind, Object text, ResourceLocation texture, int x, int y, int width, int height, int color) { }
    /**
     * Draw calls are only recorded here, unlike Minecraft, which renders them.
     */
    public final List<Op> ops = new ArrayList<>();
    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource buffers) { }
    public void m_280246_(float r, float g, float b, float a) { RenderSystem.setShaderColor(r, g, b, a); }
    public void m_280509_(int x1, int y1, int x2, int y2, int color) { ops.add(new Op("fill", null, null, Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1), color)); }
    public void m_280637_(int x, int y, int width, int height, int color) {
        m_280509_(x, y, x + width, y + 1, color); m_280509_(x, y + height - 1, x + width, y + height, color);
        m_280509_(x, y + 1, x + 1, y + height - 1, color); m_280509_(x + width - 1, y + 1, x + width, y + height - 1, color);
    }
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) { m_280398_(texture, x, y, 0, u, v, width, height, textureWidth, textureHeight); }
    public void m_280398_(ResourceLocation texture, int x, int y, int z, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        float[] c = RenderSystem.shaderColor;
        // The recorded color packs the current shader color as ARGB; the texture region (u, v and
        // texture size) is ignored.
        ops.add(new Op("blit", null, texture, x, y, width, height, (int) (c[3] * 255) << 24 | (int) (c[0] * 255) << 16 | (int) (c[1] * 255) << 8 | (int) (c[2] * 255)));
    }
    private int text(Object text, int width, int x, int y, int color, boolean shadow) { ops.add(new Op("text", text, null, x, y, width, 9, color)); return x + width + (shadow ? 1 : 0); }
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) { return text(text, font.m_92852_(text), x, y, color, shadow); }
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) { return text(text, font.m_92895_(text), x, y, color, shadow); }
    public int m_280430_(Font font, Component text, int x, int y, int color) { return m_280614_(font, text, x, y, color, true); }
    public int m_280488_(Font font, String text, int x, int y, int color) { return m_280056_(font, text, x, y, color, true); }
    public void m_280653_(Font font, Component text, int centerX, int y, int color) { m_280430_(font, text, centerX - font.m_92852_(text) / 2, y, color); }
    public void m_280137_(Font font, String text, int centerX, int y, int color) { m_280488_(font, text, centerX - font.m_92895_(text) / 2, y, color); }
}
