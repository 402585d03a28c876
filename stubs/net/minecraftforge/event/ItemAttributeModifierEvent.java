// Stand-in for Forge 47 (Minecraft 1.20.1)'s ItemAttributeModifierEvent: only the members this mod calls.
package net.minecraftforge.event;

import com.google.common.collect.*;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;

public class ItemAttributeModifierEvent extends net.minecraftforge.eventbus.api.Event {
    private final ItemStack stack;
    private final EquipmentSlot slotType;
    private final Multimap<Attribute, AttributeModifier> modifiers;
    public ItemAttributeModifierEvent(ItemStack stack, EquipmentSlot slotType, Multimap<Attribute, AttributeModifier> original) { this.stack = stack; this.slotType = slotType; modifiers = LinkedHashMultimap.create(original); }
    public Multimap<Attribute, AttributeModifier> getModifiers() { return Multimaps.unmodifiableMultimap(modifiers); }
    public boolean addModifier(Attribute attribute, AttributeModifier modifier) { return modifiers.put(attribute, modifier); }
    public java.util.Collection<AttributeModifier> removeAttribute(Attribute attribute) { return modifiers.removeAll(attribute); }
    public void clearModifiers() { modifiers.clear(); }
    public ItemStack getItemStack() { return stack; }
    public EquipmentSlot getSlotType() { return slotType; }
}
