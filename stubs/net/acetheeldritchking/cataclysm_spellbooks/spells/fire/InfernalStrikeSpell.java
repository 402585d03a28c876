// Stand-in for Cataclysm Spellbooks's InfernalStrikeSpell (cataclysm_spellbooks:infernal_strike): registered under its id and cast as any spell (no strike here).
package net.acetheeldritchking.cataclysm_spellbooks.spells.fire;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastType;
import net.minecraft.resources.ResourceLocation;

public class InfernalStrikeSpell extends AbstractSpell {
    final DefaultConfig config = new DefaultConfig().setSchoolResource(new ResourceLocation("irons_spellbooks", "fire")).setMaxLevel(5).setCooldownSeconds(10);
    public ResourceLocation getSpellResource() { return new ResourceLocation("cataclysm_spellbooks", "infernal_strike"); }
    public DefaultConfig getDefaultConfig() { return config; }
    public CastType getCastType() { return CastType.INSTANT; }
}
