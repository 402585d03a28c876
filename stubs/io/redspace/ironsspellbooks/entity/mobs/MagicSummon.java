// Stand-in for Iron's Spells 'n Spellbooks's MagicSummon: only the members this mod calls.
package io.redspace.ironsspellbooks.entity.mobs;

import net.minecraft.world.entity.LivingEntity;

public interface MagicSummon {
    LivingEntity getSummoner();
}
