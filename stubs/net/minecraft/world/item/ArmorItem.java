// Stand-in for Minecraft 1.20.1's ArmorItem: defence, toughness and knockback resistance modifiers as Minecraft builds them.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.UUID;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Minecraft's ArmorItem is also Equipable and equips itself when used in the air, but here use
 * falls back to Item's, which only passes back the held stack.
 */
public class ArmorItem extends Item {
    public enum Type {
        HELMET(EquipmentSlot.HEAD, "2AD3F246-FEE1-4E67-B886-69FD380BB150"), CHESTPLATE(EquipmentSlot.CHEST, "9F3D476D-C118-4544-8365-64846904B48E"),
        LEGGINGS(EquipmentSlot.LEGS, "D8499B04-0E66-4726-AB29-64469D734E0D"), BOOTS(EquipmentSlot.FEET, "845DB27C-C624-495F-8C9F-6020A9A58B6B");
        final EquipmentSlot slot; final UUID uuid;
        Type(EquipmentSlot slot, String uuid) { this.slot = slot; this.uuid = UUID.fromString(uuid); }
        public EquipmentSlot m_266308_() { return slot; }
    }
    private final ArmorMaterial material;
    private final Type type;
    private final Multimap<Attribute, AttributeModifier> defaultModifiers;
    public ArmorItem(ArmorMaterial material, Type type, Properties p) {
        super(p.m_41499_(material.m_266425_(type)));
        this.material = material; this.type = type;
        float kb = material.m_6649_();
        ImmutableMultimap.Builder<Attribute, AttributeModifier> b = ImmutableMultimap.builder();
        b.put(Attributes.f_22284_, new AttributeModifier(type.uuid, "Armor modifier", material.m_7366_(type), AttributeModifier.Operation.ADDITION));
        b.put(Attributes.f_22285_, new AttributeModifier(type.uuid, "Armor toughness", material.m_6651_(), AttributeModifier.Operation.ADDITION));
        if (kb > 0) b.put(Attributes.f_22278_, new AttributeModifier(type.uuid, "Armor knockback resistance", kb, AttributeModifier.Operation.ADDITION));
        defaultModifiers = b.build();
    }
    public Type m_266204_() { return type; }
    public EquipmentSlot m_40402_() { return type.slot; }
    public ArmorMaterial m_40401_() { return material; }
    @Override public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) { return slot == type.slot ? defaultModifiers : super.m_7167_(slot); }
}
