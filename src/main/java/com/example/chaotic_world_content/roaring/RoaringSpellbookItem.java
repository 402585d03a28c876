/*
 * Defines an epic spellbook that stacks to one and passes 12 to the SpellBook constructor. Its
 * attribute bonuses are tied to the spellbook curio slot.
 */
package com.example.chaotic_world_content.roaring;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.compat.Curios;
import io.redspace.ironsspellbooks.item.SpellBook;
import io.redspace.ironsspellbooks.item.weapons.AttributeContainer;

import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class RoaringSpellbookItem extends SpellBook {
    public RoaringSpellbookItem() {
        super(12,
                new Item.Properties()
                        .m_41487_(1)
                        .m_41497_(Rarity.EPIC));

        // Max mana gets a flat 500. The MULTIPLY_BASE values are fractions of the base: 20% of
        // base shadow spell power and 15% of base cast time reduction.
        this.withAttributes(Curios.SPELLBOOK_SLOT,
                new AttributeContainer(AttributeRegistry.MAX_MANA, 500, AttributeModifier.Operation.ADDITION),
                new AttributeContainer(ShadowMagicRegistry.SHADOW_SPELL_POWER, 0.20, AttributeModifier.Operation.MULTIPLY_BASE),
                new AttributeContainer(AttributeRegistry.CAST_TIME_REDUCTION, 0.15, AttributeModifier.Operation.MULTIPLY_BASE));
    }
}
