// Stand-in for Minecraft 1.20.1's Inventory: a player's 36 item slots, 4 armour slots and offhand, with the selected hotbar slot.
package net.minecraft.world.entity.player;

import java.util.*;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> f_35974_ = slots(36), f_35975_ = slots(4), f_35976_ = slots(1);
    public int f_35977_;
    public final Player f_35978_;
    public Inventory(Player player) { f_35978_ = player; }
    private static List<ItemStack> slots(int n) { return new ArrayList<>(Collections.nCopies(n, ItemStack.f_41583_)); }
    public ItemStack m_36056_() { return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_; }
    /**
     * This is empty here, whereas vanilla counts each change.
     */
    public void m_6596_() { }
    /**
     * Vanilla marks index f_35977_ as selected in every list.
     */
    public void m_36068_() { for (List<ItemStack> l : List.of(f_35974_, f_35975_, f_35976_)) for (int i = 0; i < l.size(); i++) { ItemStack s = l.get(i); if (!s.m_41619_()) s.m_41720_().m_6883_(s, f_35978_.m_9236_(), f_35978_, i, l == f_35974_ && i == f_35977_); } }
}
