// Stand-in for Forge 47 (Minecraft 1.20.1)'s IItemHandlerModifiable (with IItemHandler's reads): only the members this mod calls.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandlerModifiable {
    int getSlots();
    ItemStack getStackInSlot(int slot);
    void setStackInSlot(int slot, ItemStack stack);
}
