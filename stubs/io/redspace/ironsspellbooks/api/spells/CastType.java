// Stand-in for Iron's Spells 'n Spellbooks's CastType: only the members this mod calls.
package io.redspace.ironsspellbooks.api.spells;

public enum CastType {
    NONE, INSTANT, LONG, CONTINUOUS;
}
