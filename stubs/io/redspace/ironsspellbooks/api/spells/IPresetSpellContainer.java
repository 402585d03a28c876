// Stand-in for Iron's Spells 'n Spellbooks's IPresetSpellContainer: only the members this mod calls.
package io.redspace.ironsspellbooks.api.spells;

public interface IPresetSpellContainer {
    void initializeSpellContainer(net.minecraft.world.item.ItemStack stack);
}
