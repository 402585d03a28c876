/*
 * Turns an entity's shadow spell power into a float damage multiplier. The attribute is looked up
 * by id on each call, so the code works whether or not it is registered.
 */
package com.example.chaotic_world_content.roaring;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Derives a damage multiplier from the shadow spell power attribute.
 */
public final class ShadowAttributeLookup {
    private static final ResourceLocation SHADOW_SPELL_POWER_ID = new ResourceLocation("bielgg_spells", "shadow_spell_power");

    private ShadowAttributeLookup() {
    }

    public static float damageMultiplier(LivingEntity caster) {
        Attribute attribute = ForgeRegistries.ATTRIBUTES.getValue(SHADOW_SPELL_POWER_ID);
        // Returns the neutral 1.0 when the attribute is not registered or the entity has no
        // instance of it, so callers can always multiply by the result.
        if (attribute == null) {
            return 1.0f;
        }
        AttributeInstance instance = caster.m_21051_(attribute);
        if (instance == null) {
            return 1.0f;
        }
        // Otherwise the instance's computed value is returned with its modifiers included; for
        // example, a base of 1.0 with a +0.5 MULTIPLY_BASE modifier gives 1.5.
        return (float) instance.m_22135_();
    }
}
