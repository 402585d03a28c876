// Stand-in for Iron's Spells 'n Spellbooks's AnimationHolder: only the members this mod calls.
package io.redspace.ironsspellbooks.api.util;

public class AnimationHolder {
    private static final AnimationHolder NONE = new AnimationHolder("none", true);
    public AnimationHolder(String path, boolean playOnce) { }
    public static AnimationHolder none() { return NONE; }
}
