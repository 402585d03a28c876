/*
 * Base class for the unstable spells. Each subclass passes its settings once to the constructor,
 * which builds the id under the bielgg_spells namespace and a DefaultConfig tied to the
 * ShadowMagicRegistry.UNSTABLE school. It also fills the mana, cast-time and power fields
 * inherited from AbstractSpell. The getters return these stored values unchanged. getUniqueInfo
 * gives a one-decimal damage line that subclasses reuse as their first entry, and damage sources
 * get zero i-frames.
 */
package com.example.chaotic_world_content.unstable.spells;

import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.api.util.Utils;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public abstract class AbstractUnstableSpell extends AbstractSpell {

    private final ResourceLocation id;
    private final DefaultConfig config;
    private final CastType castType;

    /**
     * cooldownSeconds goes only into the config. castTimeTicks becomes the inherited castTime, so
     * 35 means 1.75 seconds at 20 ticks per second.
     */
    protected AbstractUnstableSpell(String path, SpellRarity rarity, int maxLevel, double cooldownSeconds,
                                    CastType castType, int baseManaCost, int manaCostPerLevel,
                                    int castTimeTicks, int baseSpellPower, int spellPowerPerLevel) {
        this.id = new ResourceLocation("bielgg_spells", path);
        this.config = new DefaultConfig()
                .setMinRarity(rarity)
                .setSchoolResource(ShadowMagicRegistry.UNSTABLE.getId())
                .setMaxLevel(maxLevel)
                .setCooldownSeconds(cooldownSeconds)
                .build();
        this.castType = castType;
        this.baseManaCost = baseManaCost;
        this.manaCostPerLevel = manaCostPerLevel;
        this.castTime = castTimeTicks;
        this.baseSpellPower = baseSpellPower;
        this.spellPowerPerLevel = spellPowerPerLevel;
    }

    @Override
    public ResourceLocation getSpellResource() {
        return id;
    }

    @Override
    public DefaultConfig getDefaultConfig() {
        return config;
    }

    @Override
    public CastType getCastType() {
        return castType;
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // The figure is whatever getSpellPower returns for this level and caster, cut to one
        // decimal place by Utils.stringTruncation.
        return List.of(Component.m_237110_("ui.irons_spellbooks.damage",
                Utils.stringTruncation(getSpellPower(spellLevel, caster), 1)));
    }

    @Override
    public SpellDamageSource getDamageSource(Entity projectile, Entity attacker) {
        // Each source built here carries an i-frame value of 0, whatever the inherited source set.
        return super.getDamageSource(projectile, attacker).setIFrames(0);
    }
}
