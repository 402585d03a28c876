// Stand-in for Iron's Spells 'n Spellbooks's MagicPercentAttribute: only the members this mod calls.
package io.redspace.ironsspellbooks.api.attribute;

public class MagicPercentAttribute extends net.minecraft.world.entity.ai.attributes.RangedAttribute {
    public MagicPercentAttribute(String descriptionId, double defaultValue, double min, double max) { super(descriptionId, defaultValue, min, max); }
}
