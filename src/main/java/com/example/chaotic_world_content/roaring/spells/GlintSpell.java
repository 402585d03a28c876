/*
 * Defines a single-level instant shadow spell that, when cast, hands the caster and its computed
 * spell power to ShadowSpellEvents.activateGlint, plays a charge sound on the server, and finishes
 * through the library's onCast. Its configuration is fixed at legendary minimum rarity with a
 * 35-second cooldown and no per-level increments. The tooltip lines are built from literal strings
 * rather than from the spell's numbers.
 */
package com.example.chaotic_world_content.roaring.spells;

import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.example.chaotic_world_content.roaring.ShadowSpellEvents;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.AutoSpellConfig;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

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

@AutoSpellConfig
public class GlintSpell extends AbstractSpell {
    /**
     * Registry id under the bielgg_spells namespace; getSpellResource returns this same instance.
     */
    private final ResourceLocation spellId = new ResourceLocation("bielgg_spells", "glint");
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.LEGENDARY)
            .setSchoolResource(ShadowMagicRegistry.SHADOW.getId())
            .setMaxLevel(1)
            .setCooldownSeconds(35)
            .build();

    /**
     * The per-level increments are zero and the maximum level is 1, so the base power of 8 and the
     * base cost of 500 are the only figures in play; castTime 0 matches the INSTANT cast type.
     */
    public GlintSpell() {
        this.manaCostPerLevel = 0;
        this.baseSpellPower = 8;
        this.spellPowerPerLevel = 0;
        this.castTime = 0;
        this.baseManaCost = 500;
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // The 0.5s and 3s values are plain text arguments, so they do not follow spell power or
        // any timing inside ShadowSpellEvents and must be edited by hand if those change.
        return List.of(
                Component.m_237110_("tooltip.bielgg_spells.glint.parry_window", "0.5s"),
                Component.m_237110_("tooltip.bielgg_spells.glint.stun", "3s")
        );
    }

    @Override
    public CastType getCastType() {
        return CastType.INSTANT;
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
        return Optional.of(SoundEvent.m_262824_(new ResourceLocation("roaring", "entity.knight.prepare_slash")));
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.empty();
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        // Activate Glint (parry window) for the caster
        ShadowSpellEvents.activateGlint(entity, getSpellPower(spellLevel, entity));

        // Only the sound depends on this check; activateGlint is called before it, so the glint
        // call is reached on every side.
        if (level instanceof ServerLevel sl) {
            sl.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                    SoundEvent.m_262824_(new ResourceLocation("roaring", "entity.knight.strong_charge")),
                    SoundSource.PLAYERS, 1.0f, 1.25f);
        }

        // Called last, so the library's own cast handling runs after the glint is activated and
        // the sound is queued.
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }
}
