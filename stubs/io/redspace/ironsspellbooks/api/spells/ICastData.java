// Stand-in for Iron's Spells 'n Spellbooks's ICastData: additional data of a running cast.
package io.redspace.ironsspellbooks.api.spells;

public interface ICastData {
}
