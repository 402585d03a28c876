// Stand-in for Iron's Spells 'n Spellbooks's AbstractSpell: only the members this mod calls.
package io.redspace.ironsspellbooks.api.spells;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.events.SpellPreCastEvent;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.util.AnimationHolder;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;
import java.util.List;
import java.util.Optional;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;

public abstract class AbstractSpell {
    protected int baseSpellPower, spellPowerPerLevel, castTime, baseManaCost, manaCostPerLevel;
    public abstract ResourceLocation getSpellResource();
    public abstract DefaultConfig getDefaultConfig();
    public abstract CastType getCastType();
    public String getSpellId() { return getSpellResource().toString(); }
    public SchoolType getSchoolType() { return SchoolRegistry.getSchool(getDefaultConfig().schoolResource); }
    public SpellRarity getMinRarity() { return getDefaultConfig().minRarity; }
    public int getMinLevel() { return 1; }
    public int getMaxLevel() { return getDefaultConfig().maxLevel; }
    public boolean isEnabled() { return getDefaultConfig().enabled; }
    public boolean allowCrafting() { return getDefaultConfig().allowCrafting; }
    public int getSpellCooldown() { return (int) (getDefaultConfig().cooldownInSeconds * 20); }
    // levels are spread evenly over the rarities from the spell's min rarity up to LEGENDARY
    public int getMinLevelForRarity(SpellRarity rarity) {
        int min = getMinRarity().ordinal(), r = rarity.ordinal();
        return r <= min ? 1 : 1 + (getMaxLevel() - 1) * (r - min) / (SpellRarity.LEGENDARY.ordinal() - min);
    }
    public int getManaCost(int level) { return baseManaCost + manaCostPerLevel * (level - 1); }
    public int getCastTime(int spellLevel) { return castTime; }
    public int getEffectiveCastTime(int spellLevel, LivingEntity entity) {
        double m = entity != null && getCastType() != CastType.CONTINUOUS ? 2 - attr(entity, AttributeRegistry.CAST_TIME_REDUCTION.get()) : 1;
        return Math.round(getCastTime(spellLevel) * (float) m);
    }
    public int getEffectiveCooldown(LivingEntity entity) { return (int) (getSpellCooldown() * (2 - attr(entity, AttributeRegistry.COOLDOWN_REDUCTION.get()))); }
    public float getSpellPower(int spellLevel, Entity caster) {
        double general = 1, school = 1;
        if (caster instanceof LivingEntity living) { general = attr(living, AttributeRegistry.SPELL_POWER.get()); SchoolType s = getSchoolType(); school = s == null ? 1 : s.getPowerFor(living); }
        return (float) ((baseSpellPower + spellPowerPerLevel * (spellLevel - 1)) * general * school);
    }
    public static double attr(LivingEntity e, Attribute a) { return e != null && e.m_21051_(a) != null ? e.m_21133_(a) : 1; }
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) { return List.of(); }
    public Optional<SoundEvent> getCastStartSound() { return Optional.empty(); }
    public Optional<SoundEvent> getCastFinishSound() { return Optional.ofNullable(getSchoolType()).map(SchoolType::getCastSound); }
    void playSound(Optional<SoundEvent> sound, LivingEntity e) { sound.ifPresent(s -> e.m_9236_().m_6263_(null, e.m_20185_(), e.m_20186_(), e.m_20189_(), s, SoundSource.PLAYERS, 2f, 1f)); }
    public AnimationHolder getCastStartAnimation() { return AnimationHolder.none(); }
    public boolean shouldAIStopCasting(int spellLevel, Mob mob, LivingEntity target) { return false; }
    public SpellDamageSource getDamageSource(Entity attacker) { return getDamageSource(attacker, attacker); }
    public SpellDamageSource getDamageSource(Entity projectile, Entity attacker) { return SpellDamageSource.source(projectile, attacker, this); }
    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) { return true; }
    public void onServerPreCast(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) { playSound(getCastStartSound(), entity); }
    public void onServerCastTick(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) { }
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) { playSound(getCastFinishSound(), entity); }
    public void onServerCastComplete(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData, boolean cancelled) { if (playerMagicData != null) playerMagicData.resetCastingState(); }
    // A cast: spell.castSpell(level, lvl, caster, CastSource.SPELLBOOK, true) (INSTANT runs at once), then server.tickServer() runs LONG/CONTINUOUS ones (MagicData.tick).
    public boolean castSpell(Level level, int spellLevel, LivingEntity caster, CastSource source, boolean triggerCooldown) {
        // No packets reach the caster's client in this stub, unlike Iron's castSpell, which syncs
        // the casting state to a server player.
        MagicData md = MagicData.getPlayerMagicData(caster);
        boolean usesMana = caster instanceof Player p && !p.m_150110_().f_35937_ && source.consumesMana();
        if (level.f_46443_ || md.isCasting() || source.consumesMana() && md.isOnCooldown(this) || usesMana && md.getMana() < getManaCost(spellLevel)
                || !checkPreCastConditions(level, spellLevel, caster, md)
                || caster instanceof Player p && MinecraftForge.EVENT_BUS.post(new SpellPreCastEvent(p, getSpellId(), spellLevel, getSchoolType(), source))) return false;
        md.initiateCast(this, spellLevel, getCastType() == CastType.INSTANT ? 0 : getEffectiveCastTime(spellLevel, caster), source, "");
        onServerPreCast(level, spellLevel, caster, md);
        if (usesMana) md.addMana(-getManaCost(spellLevel));
        if (triggerCooldown) md.addCooldown(this, getEffectiveCooldown(caster));
        if (getCastType() == CastType.INSTANT) { onCast(level, spellLevel, caster, source, md); onServerCastComplete(level, spellLevel, caster, md, false); }
        return true;
    }
}
