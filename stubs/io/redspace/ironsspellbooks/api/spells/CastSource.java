// Stand-in for Iron's Spells 'n Spellbooks's CastSource: only the members this mod calls.
package io.redspace.ironsspellbooks.api.spells;

public enum CastSource {
    SPELLBOOK, SCROLL, SWORD, MOB, COMMAND, NONE;
    public boolean consumesMana() { return this == SPELLBOOK || this == SWORD; }
}
