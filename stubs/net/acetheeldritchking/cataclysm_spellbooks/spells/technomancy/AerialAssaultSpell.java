// Stand-in for Cataclysm Spellbooks's AerialAssaultSpell: a continuous technomancy spell that marks an area 12 blocks ahead and, every 4 ticks, shoots missiles at it (shootMissiles).
package net.acetheeldritchking.cataclysm_spellbooks.spells.technomancy;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.spells.TargetAreaCastData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class AerialAssaultSpell extends AbstractSpell {
    private final DefaultConfig defaultConfig = new DefaultConfig().setMinRarity(SpellRarity.EPIC).setSchoolResource(new ResourceLocation("cataclysm_spellbooks", "technomancy")).setMaxLevel(5).setCooldownSeconds(45).build();

    public AerialAssaultSpell() { baseSpellPower = 8; spellPowerPerLevel = 2; castTime = 100; baseManaCost = 60; manaCostPerLevel = 10; }
    @Override public ResourceLocation getSpellResource() { return new ResourceLocation("cataclysm_spellbooks", "aerial_assault"); }
    @Override public DefaultConfig getDefaultConfig() { return defaultConfig; }
    @Override public CastType getCastType() { return CastType.CONTINUOUS; }
    @Override public void onServerPreCast(Level level, int spellLevel, LivingEntity entity, MagicData magicData) {
        if (magicData != null) magicData.setAdditionalCastData(new TargetAreaCastData(entity.m_20182_().m_82549_(entity.m_20154_().m_82490_(12))));
        super.onServerPreCast(level, spellLevel, entity, magicData);
    }
    @Override public void onServerCastTick(Level level, int spellLevel, LivingEntity entity, MagicData magicData) {
        if (magicData != null && (magicData.getCastDurationRemaining() + 1) % 4 == 0 && magicData.getAdditionalCastData() instanceof TargetAreaCastData area)
            shootMissiles(level, entity, spellLevel, area.getCenter().m_82520_(0, 16, 0));
    }
    /**
     * Does nothing in this stub, so the cast ticks that reach it spawn no missiles, while the real
     * spell fires missiles toward the marked area.
     */
    public void shootMissiles(Level level, LivingEntity caster, int spellLevel, Vec3 spawnPos) { } // overwritten by a mixin
}
