// Stand-in for Iron's Spells 'n Spellbooks's SpellBook: only the members this mod calls.
package io.redspace.ironsspellbooks.item;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import io.redspace.ironsspellbooks.api.spells.IPresetSpellContainer;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.item.weapons.AttributeContainer;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurio;

public class SpellBook extends net.minecraft.world.item.Item implements IPresetSpellContainer {
    protected final int maxSpellSlots;
    private String attributeSlot = "";
    private AttributeContainer[] attributes = {};
    public SpellBook(int maxSpellSlots, Properties properties) { super(properties); this.maxSpellSlots = maxSpellSlots; }
    public SpellBook withAttributes(String slot, AttributeContainer... attributes) { this.attributeSlot = slot; this.attributes = attributes; return this; }
    public void initializeSpellContainer(ItemStack stack) { if (!ISpellContainer.isSpellContainer(stack)) ISpellContainer.create(maxSpellSlots, true, true).save(stack); }
    // the book's attribute modifiers apply while it is in the Curios slot named in withAttributes
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext ctx, UUID uuid) {
        Multimap<Attribute, AttributeModifier> map = HashMultimap.create();
        if (attributeSlot.equals(ctx.identifier())) for (AttributeContainer a : attributes) map.put(a.attribute().get(), a.createModifier(uuid, "spellbook modifier"));
        return map;
    }
    @Override public ICapabilityProvider initCapabilities(ItemStack stack, CompoundTag nbt) {
        return CuriosApi.createCurioProvider(new ICurio() {
            @Override public ItemStack getStack() { return stack; }
            @Override public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext ctx, UUID uuid) { return SpellBook.this.getAttributeModifiers(ctx, uuid); }
        });
    }
}
