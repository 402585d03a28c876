// Stand-in for Iron's Spells 'n Spellbooks's AutoSpellConfig: only the members this mod calls.
package io.redspace.ironsspellbooks.api.spells;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME) public @interface AutoSpellConfig {
}
