// Stand-in for Iron's Spells 'n Spellbooks's SpellRarity: only the members this mod calls.
package io.redspace.ironsspellbooks.api.spells;

public enum SpellRarity {
    COMMON, UNCOMMON, RARE, EPIC, LEGENDARY;
}
