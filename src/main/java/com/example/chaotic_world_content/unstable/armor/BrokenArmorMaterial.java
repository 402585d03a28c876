/*
 * Supplies fixed armor values for BrokenArmorItem through one enum constant, looking up per-type
 * numbers in two maps and returning constants for the rest.
 */
package com.example.chaotic_world_content.unstable.armor;

import java.util.Map;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;

public enum BrokenArmorMaterial implements ArmorMaterial {
    INSTANCE;

    /**
     * Both maps hold an entry for each of the four armor types. A type missing from either would
     * make get return null, and the int unboxing in the getters below would throw.
     */
    private static final Map<ArmorItem.Type, Integer> DEFENSE = Map.of(
            ArmorItem.Type.HELMET, 5,
            ArmorItem.Type.CHESTPLATE, 10,
            ArmorItem.Type.LEGGINGS, 8,
            ArmorItem.Type.BOOTS, 5
    );

    private static final Map<ArmorItem.Type, Integer> DURABILITY = Map.of(
            ArmorItem.Type.HELMET, 11,
            ArmorItem.Type.CHESTPLATE, 16,
            ArmorItem.Type.LEGGINGS, 15,
            ArmorItem.Type.BOOTS, 13
    );

    @Override
    public int m_266425_(ArmorItem.Type type) {
        // Multiplies the per-type figure by 45, so a chestplate gives 16 × 45 = 720 and a helmet
        // 11 × 45 = 495.
        return DURABILITY.get(type) * 45;
    }

    @Override
    public int m_7366_(ArmorItem.Type type) {
        return DEFENSE.get(type);
    }

    @Override
    public int m_6646_() {
        return 24;
    }

    @Override
    public SoundEvent m_7344_() {
        return SoundEvents.f_11679_;
    }

    @Override
    public Ingredient m_6230_() {
        return Ingredient.f_43901_;
    }

    @Override
    public String m_6082_() {
        return "bielgg_spells:broken";
    }

    @Override
    public float m_6651_() {
        return 4.0F;
    }

    @Override
    public float m_6649_() {
        return 0.15F;
    }
}
