/*
 * Defines a single-level legendary shadow spell that, once its long cast completes, launches one
 * BeamOfFearEntity from the caster's position and orientation, carrying the spell power as damage
 * and a fixed terror amplifier of 4. The config and constructor fix the costs and timings,
 * getUniqueInfo builds the tooltip lines, and onCast does the spawning on the server before
 * deferring to the base class.
 */
package com.example.chaotic_world_content.roaring.spells;

import com.example.chaotic_world_content.ExampleMod;
import com.example.chaotic_world_content.entity.BeamOfFearEntity;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.AutoSpellConfig;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.api.util.Utils;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Shadow spell: Ноћни зрак (Beam of Fear)
 * Casting time: 3s.
 * Mana: 750.
 * Effects: Launches a one-time beam in the caster's look direction.
 */
@AutoSpellConfig
public class BeamOfFearSpell extends AbstractSpell {

    /**
     * Registry key for this spell; getSpellResource returns it unchanged.
     */
    private final ResourceLocation spellId = new ResourceLocation("bielgg_spells", "beam_of_fear");
    /**
     * Max level 1 means spellLevel is always 1 here, so the tooltip and onCast only ever see
     * level-1 power.
     */
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.LEGENDARY)
            .setSchoolResource(ShadowMagicRegistry.SHADOW.getId())
            .setMaxLevel(1)
            .setCooldownSeconds(30)
            .build();

    /**
     * Power is a flat 18 and mana a flat 750 because both per-level increments are zero.
     */
    public BeamOfFearSpell() {
        this.manaCostPerLevel = 0;
        this.baseSpellPower = 18;
        this.spellPowerPerLevel = 0;
        this.castTime = 60; // 3 seconds
        this.baseManaCost = 750;
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // Only the damage line is computed; the "7s" duration and range 27 are literals, so they
        // must be edited by hand if the beam entity's behaviour changes.
        return List.of(
                Component.m_237110_("ui.irons_spellbooks.damage",
                        Utils.stringTruncation(getSpellPower(spellLevel, caster), 1)),
                Component.m_237110_("tooltip.bielgg_spells.spell.duration",
                        "7s"),
                Component.m_237110_("tooltip.bielgg_spells.spell.range",
                        27)
        );
    }

    @Override
    public CastType getCastType() {
        // With a LONG cast type, onCast runs once the 60-tick cast finishes rather than on every
        // tick.
        return CastType.LONG;
    }

    @Override
    public DefaultConfig getDefaultConfig() {
        return defaultConfig;
    }

    @Override
    public ResourceLocation getSpellResource() {
        return spellId;
    }

    @Override
    public Optional<SoundEvent> getCastStartSound() {
        return Optional.of(SoundEvent.m_262824_(new ResourceLocation("roaring", "entity.knight.warp")));
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        // The same sound is played again explicitly in onCast, at 1.8 volume at the caster.
        return Optional.of(SoundEvent.m_262824_(new ResourceLocation("bielgg_spells", "spell.knight_fountain")));
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        // Only the server side creates the beam; on the client this block is skipped and only
        // super.onCast runs.
        if (level instanceof ServerLevel serverLevel) {
            BeamOfFearEntity beam = ExampleMod.BEAM_OF_FEAR.get().m_20615_(serverLevel);
            // If the entity type yields null, no beam spawns and no sound plays, but super.onCast
            // still runs below.
            if (beam != null) {
                beam.m_7678_(entity.m_20185_(), entity.m_20186_() + 1.0, entity.m_20189_(), entity.m_146908_(), entity.m_146909_());
                // Damage follows the spell's power scaling, e.g. 18 at level 1 with no caster
                // modifiers.
                float damage = getSpellPower(spellLevel, entity);
                float terrorAmp = 4.0F;
                // The beam is configured before it is added to the level, so it never exists in
                // the world without its owner, damage and amplifier.
                beam.configureLook(entity, damage, terrorAmp);
                serverLevel.m_7967_(beam);
                serverLevel.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                        SoundEvent.m_262824_(new ResourceLocation("bielgg_spells", "spell.knight_fountain")),
                        SoundSource.PLAYERS, 1.8F, 1.0F);
            }
        }
        // Runs on both sides and whether or not a beam was spawned.
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }
}
