/*
 * Summons a group of shades around the caster, then caps how many of that caster's shades remain
 * nearby. On the server, onCast creates spellLevel SummonedShadeEntity instances from the
 * registered SUMMONED_SHADE type and scatters them within 2 blocks on X and Z. Each one records
 * the caster and level through setSummoner before it is added to the world. onCast then collects
 * shades within 128 of the caster whose summoner is the caster and, above 20, removes those with
 * the largest f_19797_ values. getUniqueInfo derives its tooltip numbers from the level alone.
 */
package com.example.chaotic_world_content.roaring.spells;

import com.example.chaotic_world_content.ExampleMod;
import com.example.chaotic_world_content.entity.SummonedShadeEntity;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;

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
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

@AutoSpellConfig
public class SummonShadeSpell extends AbstractSpell {
    private final ResourceLocation spellId = new ResourceLocation("bielgg_spells", "summon_shade");

    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.EPIC)
            .setSchoolResource(ShadowMagicRegistry.SHADOW.getId())
            .setMaxLevel(10)
            .setCooldownSeconds(30)
            .build();

    /**
     * Costs a flat 200 mana at every level since manaCostPerLevel is 0; the level sets how many
     * shades appear.
     */
    public SummonShadeSpell() {
        this.manaCostPerLevel = 0;
        this.baseSpellPower = 1;
        this.spellPowerPerLevel = 0;
        this.castTime = 60; // 3s long cast
        this.baseManaCost = 200;
    }

    // Show the player benefits and stats
    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // Example at level 4: protect shows 4, health 120 (4 * 30) and damage 20 (4 * 5); these
        // are display values only.
        return List.of(
            Component.m_237110_("tooltip.bielgg_spells.summon_shade.protect", spellLevel),
            Component.m_237110_("tooltip.bielgg_spells.summon_shade.health", spellLevel * 30),
            Component.m_237110_("tooltip.bielgg_spells.summon_shade.damage", spellLevel * 5)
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
        return Optional.of(SoundEvent.m_262824_(new ResourceLocation("roaring:entity.knight.summoning_loop")));
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.of(SoundEvent.m_262824_(new ResourceLocation("roaring:entity.knight.spawn")));
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        // Because the superclass runs first, the cast completes even when no shade is spawned.
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);

        if (level instanceof ServerLevel serverLevel) {
            EntityType<?> shadeType = ExampleMod.SUMMONED_SHADE.get();
            if (shadeType != null) {
                // Example: level 10 spawns 10 shades per cast; a level of 0 or less spawns none.
                int count = spellLevel; // Level X summons X shades
                for (int i = 0; i < count; i++) {
                    Entity entityShade = shadeType.m_20615_(serverLevel);
                    // Instances that are not SummonedShadeEntity are skipped, since setSummoner is
                    // needed for the ownership check below.
                    if (entityShade instanceof SummonedShadeEntity shade) {
                        // Randomly offset them around the caster
                        double offsetX = (level.f_46441_.m_188500_() - 0.5) * 4.0;
                        double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 4.0;
                        shade.m_7678_(entity.m_20185_() + offsetX, entity.m_20186_(), entity.m_20189_() + offsetZ, entity.m_146908_(), 0f);
                        shade.setSummoner(entity.m_20148_(), spellLevel);
                        serverLevel.m_7967_(shade);
                    }
                }
                
                // Clear excess shades: max 20 per caster within range
                List<SummonedShadeEntity> existingShades = serverLevel.m_6443_(SummonedShadeEntity.class, entity.m_20191_().m_82400_(128.0D), e -> e.getSummoner() == entity);
                if (existingShades.size() > 20) {
                    // Sort by age (oldest first)
                    existingShades.sort((e1, e2) -> Integer.compare(e2.f_19797_, e1.f_19797_));
                    // Remove the oldest excess shades
                    for (int i = 0; i < existingShades.size() - 20; i++) {
                        existingShades.get(i).m_146870_();
                    }
                }
            }
        }
    }
}
