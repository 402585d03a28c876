// Stand-in for Minecraft 1.20.1's AbstractContainerScreen: only the members this mod calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends net.minecraft.world.inventory.AbstractContainerMenu> extends net.minecraft.client.gui.screens.Screen {
    protected final T f_97732_;
    protected Slot f_97734_;
    protected int f_97726_ = 176, f_97727_ = 166, f_97735_, f_97736_;
    public AbstractContainerScreen(T menu, Inventory inventory, Component title) { super(title); f_97732_ = menu; }
    protected void m_7856_() { f_97735_ = (f_96543_ - f_97726_) / 2; f_97736_ = (f_96544_ - f_97727_) / 2; }
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) { }
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Draws no slots, labels or tooltip; the hovered slot is found without skipping inactive
        // slots, unlike Minecraft.
        m_7286_(graphics, partialTick, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        f_97734_ = null;
        int x = mouseX - f_97735_, y = mouseY - f_97736_;
        for (Slot s : f_97732_.f_38839_) if (x >= s.f_40220_ - 1 && x < s.f_40220_ + 17 && y >= s.f_40221_ - 1 && y < s.f_40221_ + 17) f_97734_ = s;
    }
}
