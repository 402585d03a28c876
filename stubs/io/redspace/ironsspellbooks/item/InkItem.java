// Stand-in for Iron's Spells 'n Spellbooks's InkItem: only the members this mod calls.
package io.redspace.ironsspellbooks.item;

import io.redspace.ironsspellbooks.api.spells.SpellRarity;

public class InkItem extends net.minecraft.world.item.Item {
    private final SpellRarity rarity;
    public InkItem(SpellRarity rarity) { super(new Properties()); this.rarity = rarity; }
    public SpellRarity getRarity() { return rarity; }
}
