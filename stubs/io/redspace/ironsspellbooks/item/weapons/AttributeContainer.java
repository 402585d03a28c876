// Stand-in for Iron's Spells 'n Spellbooks's AttributeContainer: only the members this mod calls.
package io.redspace.ironsspellbooks.item.weapons;

import java.util.UUID;
import java.util.function.Supplier;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public record AttributeContainer(Supplier<Attribute> attribute, double value, AttributeModifier.Operation operation) {
    public AttributeModifier createModifier(UUID uuid, String name) { return new AttributeModifier(uuid, name, value, operation); }
}
