// Stand-in for Traveloptics's LavaBombSpell (traveloptics:lava_bomb): registered under its id and cast as any spell (no lava here).
package com.gametechbc.traveloptics.spells.fire;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastType;
import net.minecraft.resources.ResourceLocation;

public class LavaBombSpell extends AbstractSpell {
    final DefaultConfig config = new DefaultConfig().setSchoolResource(new ResourceLocation("irons_spellbooks", "fire")).setMaxLevel(5).setCooldownSeconds(60);
    public ResourceLocation getSpellResource() { return new ResourceLocation("traveloptics", "lava_bomb"); }
    public DefaultConfig getDefaultConfig() { return config; }
    public CastType getCastType() { return CastType.INSTANT; }
}
