/*
 * Implements a long-cast shadow spell that, once the cast completes on the server, calls
 * ShadowSpellEvents.lockPuppeteer on the caster and spawns one to five PuppetCloneEntity instances
 * beside it. Clones are placed on alternating sides of a sideways axis derived from the caster's
 * view, moving outward with every pair. Each clone is configured with the caster and spell level
 * before it enters the level. The summoning and warp sounds come from the cast sound hooks, and a
 * summon sound plays for each clone.
 */
package com.example.chaotic_world_content.roaring.spells;

import com.example.chaotic_world_content.ExampleMod;
import com.example.chaotic_world_content.entity.PuppetCloneEntity;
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
import net.minecraft.world.phys.Vec3;

@AutoSpellConfig
public class PuppetingSpell extends AbstractSpell {
    private final ResourceLocation spellId = new ResourceLocation("bielgg_spells", "puppeting");
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.EPIC)
            .setSchoolResource(ShadowMagicRegistry.SHADOW.getId())
            .setMaxLevel(5)
            .setCooldownSeconds(28)
            .build();

    public PuppetingSpell() {
        this.manaCostPerLevel = 0;
        this.baseSpellPower = 1;
        this.spellPowerPerLevel = 0;
        this.castTime = 40; // 2.0 seconds
        this.baseManaCost = 450;
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // The clone-count and void-slash lines both show spellLevel directly, which matches the
        // clone count below for levels 1 through 5.
        return List.of(
                Component.m_237110_("tooltip.bielgg_spells.puppeting.clones", spellLevel),
                Component.m_237110_("tooltip.bielgg_spells.spell.duration", "5s"),
                Component.m_237110_("tooltip.bielgg_spells.puppeting.void_slash_level", spellLevel)
        );
    }

    @Override
    public CastType getCastType() {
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
        return Optional.of(SoundEvent.m_262824_(new ResourceLocation("roaring", "entity.knight.summoning_loop")));
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.of(SoundEvent.m_262824_(new ResourceLocation("roaring", "entity.knight.warp")));
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        if (!(level instanceof ServerLevel serverLevel)) {
            super.onCast(level, spellLevel, entity, castSource, playerMagicData);
            return;
        }

        // Called before any clone exists, and still called even if every clone fails to be
        // created.
        ShadowSpellEvents.lockPuppeteer(entity, 100);

        // Sideways axis of the caster's view; clones are placed alternately left and right along it
        Vec3 sideways = entity.m_20154_().m_82537_(new Vec3(0.0, 1.0, 0.0)).m_82541_();
        // A near-zero axis would place every clone on the caster; the fixed x axis keeps the
        // spread working in that case.
        if (sideways.m_82556_() < 0.001) {
            sideways = new Vec3(1.0, 0.0, 0.0);
        }

        // Clamped to the range 1 to 5, so level 3 yields 3 clones and an out-of-range level still
        // produces at least one.
        int count = Math.max(1, Math.min(5, spellLevel));
        for (int i = 0; i < count; i++) {
            PuppetCloneEntity clone = ExampleMod.PUPPET_CLONE.get().m_20615_(serverLevel);
            // A failed creation is skipped without shifting later clones, because i still advances
            // and each i keeps its own slot.
            if (clone == null) {
                continue;
            }
            double side = (i % 2 == 0) ? 1.0 : -1.0;
            // Integer division pairs clones into rows. Clones 0 and 1 sit 1.4 blocks out on
            // opposite sides, clones 2 and 3 sit at 2.5, and clone 4 sits at 3.6 on the first
            // side.
            double row = 1.4 + (i / 2) * 1.1;
            Vec3 pos = entity.m_20182_().m_82549_(sideways.m_82490_(side * row)).m_82520_(0.0, 0.15, 0.0);
            clone.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, entity.m_146908_(), 0f);
            // configure runs before serverLevel.m_7967_, so the clone already holds its caster and
            // level when it is handed to the level.
            clone.configure(entity, spellLevel);
            serverLevel.m_7967_(clone);
            // Pitch rises by 0.03 per clone, from 1.00 for the first to 1.12 for the fifth.
            serverLevel.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_,
                    SoundEvent.m_262824_(new ResourceLocation("roaring", "entity.knight.summon_blade")),
                    SoundSource.PLAYERS, 0.9f, 1.0f + i * 0.03f);
        }

        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }
}
