/*
 * Supplies the stats of one armor material as a single-constant enum that implements
 * ArmorMaterial. Durability for each type is a fixed multiplier from a table times the constant's
 * factor. Defense comes from a per-type map that is copied at construction. The repair ingredient
 * is built lazily on first request.
 */
package com.example.chaotic_world_content.roaring.armor;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.LazyLoadedValue;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;

public enum RoaringKnightArmorMaterial implements ArmorMaterial {
    /**
     * The arguments, in constructor order, are: durability factor 40, defense per type,
     * enchantment value 18, equip sound, toughness 4.0, knockback resistance 0.15 and a repair
     * ingredient supplier.
     */
    INSTANCE(40, Map.of(ArmorItem.Type.BOOTS, 6, ArmorItem.Type.LEGGINGS, 9, ArmorItem.Type.CHESTPLATE, 11, ArmorItem.Type.HELMET, 6),
            18, SoundEvents.f_11679_, 4.0F, 0.15F, () -> Ingredient.f_43901_);

    /**
     * This table is shared by every constant, so only the factor passed to the constructor scales
     * durability.
     */
    private static final Map<ArmorItem.Type, Integer> DURABILITY_MULTIPLIERS = Map.of(
            ArmorItem.Type.BOOTS, 13,
            ArmorItem.Type.LEGGINGS, 15,
            ArmorItem.Type.CHESTPLATE, 16,
            ArmorItem.Type.HELMET, 11
    );

    private final int durabilityFactor;
    private final Map<ArmorItem.Type, Integer> defense;
    private final int enchantmentValue;
    private final SoundEvent equipSound;
    private final float toughness;
    private final float knockbackResistance;
    private final LazyLoadedValue<Ingredient> repairIngredient;

    RoaringKnightArmorMaterial(int durabilityFactor, Map<ArmorItem.Type, Integer> defense,
                               int enchantmentValue, SoundEvent equipSound,
                               float toughness, float knockbackResistance,
                               Supplier<Ingredient> repairIngredient) {
        this.durabilityFactor = durabilityFactor;
        // Copied into an EnumMap, so this constant keeps its own map keyed by the armor-type enum.
        this.defense = new EnumMap<>(defense);
        this.enchantmentValue = enchantmentValue;
        this.equipSound = equipSound;
        this.toughness = toughness;
        this.knockbackResistance = knockbackResistance;
        // Wrapping the supplier delays building the Ingredient until m_6230_ is first called;
        // after that, the same instance is returned each time.
        this.repairIngredient = new LazyLoadedValue<>(repairIngredient);
    }

    @Override
    public int m_266425_(ArmorItem.Type type) {
        // Example: chestplate durability is 16 * 40 = 640, and boots durability is 13 * 40 = 520.
        return DURABILITY_MULTIPLIERS.get(type) * durabilityFactor;
    }

    @Override
    public int m_7366_(ArmorItem.Type type) {
        return defense.get(type);
    }

    @Override
    public int m_6646_() {
        return enchantmentValue;
    }

    @Override
    public SoundEvent m_7344_() {
        return equipSound;
    }

    @Override
    public Ingredient m_6230_() {
        return repairIngredient.m_13971_();
    }

    @Override
    public String m_6082_() {
        // A namespaced id string that is the same for every constant of this enum.
        return "bielgg_spells:roaring_knight";
    }

    @Override
    public float m_6651_() {
        return toughness;
    }

    @Override
    public float m_6649_() {
        return knockbackResistance;
    }
}
