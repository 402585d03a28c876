// Stand-in for Iron's Spells 'n Spellbooks's SyncedSpellData: only the members this mod calls.
package io.redspace.ironsspellbooks.capabilities.magic;

import net.minecraft.world.entity.LivingEntity;

public class SyncedSpellData {
    public SyncedSpellData(LivingEntity livingEntity) { }
}
