// Stand-in for Minecraft 1.20.1's Slot: a slot holding one stack.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public class Slot {
    public final int f_40220_, f_40221_;
    ItemStack stack = ItemStack.f_41583_;
    /**
     * Container ignored, unlike Minecraft.
     */
    public Slot(Object container, int index, int x, int y) { f_40220_ = x; f_40221_ = y; }
    public ItemStack m_7993_() { return stack; }
    public void m_5852_(ItemStack s) { stack = s; m_6654_(); }
    public void m_6654_() { }
}
