// Stand-in for Minecraft 1.20.1's EnchantmentHelper: enchantments read from the stack's "Enchantments" tag (keyed by id).
package net.minecraft.world.item.enchantment;

import java.util.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public class EnchantmentHelper {
    public static Map<String, Integer> m_44831_(ItemStack stack) {
        Map<String, Integer> m = new LinkedHashMap<>();
        if (!stack.m_41782_()) return m;
        ListTag l = stack.m_41783_().m_128437_("Enchantments", 10);
        for (int i = 0; i < l.size(); i++) { CompoundTag t = l.m_128728_(i); m.put(t.m_128461_("id"), t.m_128451_("lvl")); }
        return m;
    }
}
