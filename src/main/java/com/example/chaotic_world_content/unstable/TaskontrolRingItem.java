/*
 * A curio ring item that can only be equipped in a slot with identifier "ring", where it adds
 * unstable spell power and maximum mana. It stores an ordered list of spell ids in its own NBT
 * under one key. MultiTaskRuntime.cast reads that list through getEquippedRing and
 * getSelectedSpells to decide which spells run, and setSelectedSpells writes it.
 */
package com.example.chaotic_world_content.unstable;

import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.capability.ICurio;

public class TaskontrolRingItem extends Item {
    private static final String SELECTED_SPELLS = "TaskontrolSelectedSpells";

    public TaskontrolRingItem(Properties properties) {
        super(properties.m_41487_(1));
    }

    @Override
    public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
        // A curio capability is made for each stack, and getStack returns that same stack.
        return CuriosApi.createCurioProvider(new ICurio() {
            @Override
            public ItemStack getStack() {
                return stack;
            }

            @Override
            public boolean canEquip(SlotContext slotContext) {
                return "ring".equals(slotContext.identifier());
            }

            @Override
            public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid) {
                Multimap<Attribute, AttributeModifier> modifiers = HashMultimap.create();
                // Outside a "ring" slot the ring grants no modifiers, which matches canEquip
                // allowing only that slot.
                if (!"ring".equals(slotContext.identifier())) {
                    return modifiers;
                }
                // MULTIPLY_BASE adds 0.15 times the base value, so a base of 1.0 gains 0.15; the
                // mana modifier is a flat +100. Both use the uuid Curios passes in for the slot.
                modifiers.put(ShadowMagicRegistry.UNSTABLE_SPELL_POWER.get(),
                        new AttributeModifier(uuid, "Taskontrol Unstable Power", 0.15D, AttributeModifier.Operation.MULTIPLY_BASE));
                modifiers.put(AttributeRegistry.MAX_MANA.get(),
                        new AttributeModifier(uuid, "Taskontrol Mana", 100.0D, AttributeModifier.Operation.ADDITION));
                return modifiers;
            }
        });
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Each line is a translation key with its own colour, and a separate entry between the
        // stat lines and the usage lines divides them.
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237115_("tooltip.bielgg_spells.taskontrol_ring.slot").m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237115_("tooltip.bielgg_spells.taskontrol_ring.power").m_130940_(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.m_237115_("tooltip.bielgg_spells.taskontrol_ring.mana").m_130940_(ChatFormatting.BLUE));
        tooltip.add(Component.m_237119_());
        tooltip.add(Component.m_237115_("tooltip.bielgg_spells.taskontrol_ring.open").m_130940_(ChatFormatting.AQUA));
        tooltip.add(Component.m_237115_("tooltip.bielgg_spells.taskontrol_ring.function").m_130940_(ChatFormatting.GRAY));
    }

    /**
     * The result is empty unless the first curio found holding this item sits in a slot with
     * identifier "ring".
     */
    public static Optional<ItemStack> getEquippedRing(LivingEntity entity) {
        return CuriosApi.getCuriosHelper()
                .findFirstCurio(entity, stack -> stack.m_41720_() == ShadowMagicRegistry.TASKONTROL_RING.get())
                .filter(result -> "ring".equals(result.slotContext().identifier()))
                .map(SlotResult::stack);
    }

    /**
     * Returns a new list of the stored ids in their stored order, and an empty list when nothing
     * is stored under the key.
     */
    public static List<String> getSelectedSpells(ItemStack ring) {
        List<String> selected = new ArrayList<>();
        // 8 = string tag type
        ListTag list = ring.m_41784_().m_128437_(SELECTED_SPELLS, 8);
        for (int i = 0; i < list.size(); i++) {
            selected.add(list.m_128778_(i));
        }
        return selected;
    }

    /**
     * Overwrites any earlier list and drops duplicates but keeps the first occurrences in order,
     * so [a, b, a] is stored as [a, b].
     */
    public static void setSelectedSpells(ItemStack ring, List<String> spellIds) {
        ListTag list = new ListTag();
        spellIds.stream().distinct().forEach(id -> list.add(StringTag.m_129297_(id)));
        ring.m_41784_().m_128365_(SELECTED_SPELLS, list);
    }
}
