// Stand-in for Iron's Spells 'n Spellbooks's SchoolType: only the members this mod calls.
package io.redspace.ironsspellbooks.api.spells;

import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class SchoolType {
    final ResourceLocation id;
    final TagKey<Item> focus;
    final Component displayName;
    final Supplier<Attribute> powerAttribute, resistanceAttribute;
    final Supplier<SoundEvent> defaultCastSound;
    final ResourceKey<DamageType> damageType;
    public SchoolType(ResourceLocation id, TagKey<Item> focus, Component displayName, Supplier<Attribute> powerAttribute, Supplier<Attribute> resistanceAttribute, Supplier<SoundEvent> defaultCastSound, ResourceKey<DamageType> damageType) {
        this.id = id; this.focus = focus; this.displayName = displayName; this.powerAttribute = powerAttribute; this.resistanceAttribute = resistanceAttribute; this.defaultCastSound = defaultCastSound; this.damageType = damageType;
    }
    public ResourceLocation getId() { return id; }
    public boolean isFocus(ItemStack stack) { return stack.m_204117_(focus); }
    public Component getDisplayName() { return displayName; }
    public SoundEvent getCastSound() { return defaultCastSound.get(); }
    public ResourceKey<DamageType> getDamageType() { return damageType; }
    public double getPowerFor(LivingEntity e) { return AbstractSpell.attr(e, powerAttribute.get()); }
    public double getResistanceFor(LivingEntity e) { return AbstractSpell.attr(e, resistanceAttribute.get()); }
}
