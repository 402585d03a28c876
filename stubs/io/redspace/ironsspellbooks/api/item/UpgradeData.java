// Stand-in for Iron's Spells 'n Spellbooks's UpgradeData: only the members this mod calls.
package io.redspace.ironsspellbooks.api.item;

public class UpgradeData {
}
