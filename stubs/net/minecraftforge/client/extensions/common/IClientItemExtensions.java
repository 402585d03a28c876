// Stand-in for Forge 47 (Minecraft 1.20.1)'s IClientItemExtensions: only the members this mod calls.
package net.minecraftforge.client.extensions.common;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() { };
    Map<Item, IClientItemExtensions> BY_ITEM = new HashMap<>();
    static IClientItemExtensions of(ItemStack stack) { return of(stack.m_41720_()); }
    /**
     * Calls initializeClient on the first lookup and caches the result; Forge calls it while it
     * constructs the item.
     */
    static IClientItemExtensions of(Item item) {
        return BY_ITEM.computeIfAbsent(item, i -> { IClientItemExtensions[] found = {DEFAULT}; i.initializeClient(e -> found[0] = e); return found[0]; });
    }
    default HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> original) { return original; }
}
