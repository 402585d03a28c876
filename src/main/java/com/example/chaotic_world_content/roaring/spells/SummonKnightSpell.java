/*
 * Summons a single knight entity in front of the caster at the end of an 8-second long cast.
 * onCast first runs the superclass cast, then on the server looks up the entity type
 * roaring:roaring_knight_intro by registry id. It places one instance 3 blocks ahead at the
 * caster's height, tags it in persistent data with the summoner's UUID and the spell level, and
 * adds it to the world. The tooltip's health figure is computed only for display.
 */
package com.example.chaotic_world_content.roaring.spells;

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
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

@AutoSpellConfig
public class SummonKnightSpell extends AbstractSpell {
    private final ResourceLocation spellId = new ResourceLocation("bielgg_spells", "summon_knight");

    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.LEGENDARY)
            .setSchoolResource(ShadowMagicRegistry.SHADOW.getId())
            .setMaxLevel(5)
            .setCooldownSeconds(120)
            .build();

    /**
     * manaCostPerLevel and spellPowerPerLevel are 0, so every level costs a flat 650 mana and has
     * the same power; the level changes only the ChaosSummonLevel tag and the tooltip.
     */
    public SummonKnightSpell() {
        this.manaCostPerLevel = 0;
        this.baseSpellPower = 1;
        this.spellPowerPerLevel = 0;
        this.castTime = 160; // 8s long cast
        this.baseManaCost = 650;
    }

    // Show the player benefits and stats
    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // The health shown is spellLevel * 500, for example 2500 at the max level of 5; this class
        // applies no health itself.
        return List.of(
            Component.m_237115_("tooltip.bielgg_spells.summon_knight.assist"),
            Component.m_237110_("tooltip.bielgg_spells.summon_knight.health", spellLevel * 500)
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
        // The superclass runs before the lookup, so the cast completes even when the knight type
        // is missing and nothing spawns.
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);

        if (level instanceof ServerLevel serverLevel) {
            // The type is looked up by id on each cast rather than held in a field; both it and
            // the created entity are null-checked, and if either check fails the world is left
            // unchanged.
            EntityType<?> introType = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("roaring:roaring_knight_intro"));
            if (introType != null) {
                Entity intro = introType.m_20615_(serverLevel);
                if (intro != null) {
                    // Move the Knight in front of the caster by 3 blocks
                    Vec3 look = entity.m_20154_().m_82541_().m_82490_(3.0);
                    // Only the x and z parts of look are added, so the knight is placed at the
                    // caster's own Y even when the caster looks up or down.
                    intro.m_7678_(entity.m_20185_() + look.f_82479_, entity.m_20186_(), entity.m_20189_() + look.f_82481_, entity.m_146908_(), 0f);
                    
                    // Set up the NBT tags so the entity knows who summoned it and at which level
                    intro.getPersistentData().m_128379_("ChaosSummon", true);
                    // The tags are written before m_7967_ adds the entity, so they are already
                    // present when it enters the level; their exact key spellings are what any
                    // reader must match.
                    intro.getPersistentData().m_128362_("ChaosSummoner", entity.m_20148_());
                    intro.getPersistentData().m_128405_("ChaosSummonLevel", spellLevel);
                    
                    serverLevel.m_7967_(intro);
                }
            }
        }
    }
}
