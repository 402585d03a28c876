// Stand-in for Iron's Spells 'n Spellbooks's SpellAnimations: only the members this mod calls.
package io.redspace.ironsspellbooks.api.spells;

import io.redspace.ironsspellbooks.api.util.AnimationHolder;

public class SpellAnimations {
    public static final AnimationHolder CHARGE_RAISED_HAND = new AnimationHolder("charge_raised_hand", false);
}
