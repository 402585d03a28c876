// Stand-in for Curios API's ICurio: a curio's stack, equip check, attribute modifiers and tick.
package top.theillusivec4.curios.api.type.capability;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import java.util.UUID;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotContext;

public interface ICurio {
    ItemStack getStack();
    default boolean canEquip(SlotContext slotContext) { return true; }
    default Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid) { return HashMultimap.create(); }
    default void curioTick(SlotContext slotContext) { }
}
