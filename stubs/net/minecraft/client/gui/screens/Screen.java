// Stand-in for Minecraft 1.20.1's Screen: only the members this mod calls.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_, f_96544_;
    public final List<AbstractWidget> f_169369_ = new ArrayList<>();
    protected Screen(Component title) { f_96539_ = title; }
    public static boolean m_96638_() { var keys = Minecraft.m_91087_().m_91268_().keysDown; return keys.contains(340) || keys.contains(344); }
    public final void m_6575_(Minecraft minecraft, int width, int height) { f_96541_ = minecraft; f_96547_ = minecraft.f_91062_; f_96543_ = width; f_96544_ = height; f_169369_.clear(); m_7856_(); }
    protected void m_7856_() { }
    protected <T extends AbstractWidget> T m_142416_(T widget) { f_169369_.add(widget); return widget; }
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { for (AbstractWidget w : List.copyOf(f_169369_)) w.m_88315_(graphics, mouseX, mouseY, partialTick); }
    public void m_280273_(GuiGraphics graphics) { graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010); }
    public boolean m_6375_(double mouseX, double mouseY, int button) { for (AbstractWidget w : List.copyOf(f_169369_)) if (w.m_6375_(mouseX, mouseY, button)) return true; return false; }
    /**
     * Always reports the scroll unhandled, whereas Minecraft passes it to the widget under the
     * cursor.
     */
    public boolean m_6050_(double mouseX, double mouseY, double delta) { return false; }
    public void m_86600_() { }
    public void m_7379_() { f_96541_.m_91152_(null); }
    public void m_7861_() { }
}
