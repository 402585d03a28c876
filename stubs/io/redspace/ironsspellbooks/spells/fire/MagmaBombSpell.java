// Stand-in for Iron's Spells 'n Spellbooks's MagmaBombSpell (irons_spellbooks:magma_bomb): registered under its id and cast as any spell (no magma ball here).
package io.redspace.ironsspellbooks.spells.fire;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastType;
import net.minecraft.resources.ResourceLocation;

public class MagmaBombSpell extends AbstractSpell {
    final DefaultConfig config = new DefaultConfig().setSchoolResource(new ResourceLocation("irons_spellbooks", "fire")).setMaxLevel(8).setCooldownSeconds(12);
    public ResourceLocation getSpellResource() { return new ResourceLocation("irons_spellbooks", "magma_bomb"); }
    public DefaultConfig getDefaultConfig() { return config; }
    public CastType getCastType() { return CastType.INSTANT; }
}
