/*
 * A spell book, built with 8 passed to SpellBook and with EPIC rarity, that grants fixed attribute
 * bonuses while worn in the spellbook curio slot.
 */
package com.example.chaotic_world_content.unstable;

import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.compat.Curios;
import io.redspace.ironsspellbooks.item.SpellBook;
import io.redspace.ironsspellbooks.item.weapons.AttributeContainer;

import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class UnstableSpellbookItem extends SpellBook {
    public UnstableSpellbookItem() {
        super(8, new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC));
        // Grants +400 flat maximum mana, plus 0.25 and 0.1 times the base value for unstable spell
        // power and cooldown reduction.
        withAttributes(Curios.SPELLBOOK_SLOT,
                new AttributeContainer(AttributeRegistry.MAX_MANA, 400D, AttributeModifier.Operation.ADDITION),
                new AttributeContainer(ShadowMagicRegistry.UNSTABLE_SPELL_POWER, 0.25D,
                        AttributeModifier.Operation.MULTIPLY_BASE),
                new AttributeContainer(AttributeRegistry.COOLDOWN_REDUCTION, 0.1D,
                        AttributeModifier.Operation.MULTIPLY_BASE));
    }
}
