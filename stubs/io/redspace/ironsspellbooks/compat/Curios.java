// Stand-in for Iron's Spells 'n Spellbooks's Curios: only the members this mod calls.
package io.redspace.ironsspellbooks.compat;

public class Curios {
    public static final String SPELLBOOK_SLOT = "spellbook";
}
