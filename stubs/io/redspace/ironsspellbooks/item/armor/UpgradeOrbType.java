// Stand-in for Iron's Spells 'n Spellbooks's UpgradeOrbType: only the members this mod calls.
package io.redspace.ironsspellbooks.item.armor;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public record UpgradeOrbType(Attribute attribute, double amount, AttributeModifier.Operation operation) {
}
