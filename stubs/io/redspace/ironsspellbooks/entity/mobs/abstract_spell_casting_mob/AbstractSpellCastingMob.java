// Stand-in for Iron's Spells 'n Spellbooks's AbstractSpellCastingMob: only the members this mod calls.
package io.redspace.ironsspellbooks.entity.mobs.abstract_spell_casting_mob;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

// Casts through the same path as players (AbstractSpell.castSpell with CastSource.MOB); MagicData's tick runs the cast.
public abstract class AbstractSpellCastingMob extends PathfinderMob {
    protected AbstractSpellCastingMob(EntityType<? extends PathfinderMob> type, Level level) { super(type, level); }
    public MagicData getMagicData() { return MagicData.getPlayerMagicData(this); }
    public boolean isCasting() { return getMagicData().isCasting(); }
    public void initiateCastSpell(AbstractSpell spell, int spellLevel) { if (!m_9236_().f_46443_) spell.castSpell(m_9236_(), spellLevel, this, CastSource.MOB, true); }
}
