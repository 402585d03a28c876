// Stand-in for Iron's Spells 'n Spellbooks's SpellSlot: only the members this mod calls.
package io.redspace.ironsspellbooks.api.spells;

public record SpellSlot(SpellData spellData, int index) {
    public AbstractSpell getSpell() { return spellData.getSpell(); }
    public int getLevel() { return spellData.getLevel(); }
}
