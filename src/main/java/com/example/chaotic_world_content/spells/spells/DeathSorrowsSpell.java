/*
 * A long-cast blood spell that, when the cast completes, looks for a living entity up to 30 blocks
 * along the caster's view. It hands the caster, the target and the spell level to the shared
 * DeathSorrowsManager instance, which runs the session. Its tooltip scales three damage figures
 * linearly with spell level. The duration, range and zone text in the tooltip are fixed.
 */
package com.example.chaotic_world_content.spells.spells;

import com.example.chaotic_world_content.spells.arena.DeathSorrowsManager;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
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
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Starts a DeathSorrowsManager session if a living target is looked at,
 * otherwise tells a player caster that no target was found.
 */
@AutoSpellConfig
public class DeathSorrowsSpell extends AbstractSpell {

    private final ResourceLocation spellId = new ResourceLocation("bielgg_spells", "death_sorrows");
    /**
     * Built once per spell instance. It caps the level at 3, so the tooltip damages peak at 150,
     * 60 and 90.
     */
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.LEGENDARY)
            .setSchoolResource(SchoolRegistry.BLOOD_RESOURCE)
            .setMaxLevel(3)
            .setCooldownSeconds(60)
            .build();

    /**
     * Mana stays at 750 at every level because the per-level cost is zero. Spell power starts at
     * 30 and rises by 30 per level.
     */
    public DeathSorrowsSpell() {
        this.manaCostPerLevel = 0;
        this.baseSpellPower = 30;
        this.spellPowerPerLevel = 30;
        this.castTime = 20;
        this.baseManaCost = 750;
    }

    @Override
    public ResourceLocation getSpellResource() {
        return spellId;
    }

    public DefaultConfig getDefaultConfig() {
        return defaultConfig;
    }

    public CastType getCastType() {
        return CastType.LONG;
    }

    /**
     * Returns empty, so no sound plays when the cast begins.
     */
    @Override
    public Optional<SoundEvent> getCastStartSound() {
        return Optional.empty();
    }

    /**
     * The level multiplies each base figure directly. For example, at level 2 the blood crystal
     * shows 100, the laser 40 and the devour jaw 60.
     */
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return List.of(
                Component.m_237110_("tooltip.bielgg_spells.spell.duration", "10s"),
                Component.m_237110_("tooltip.bielgg_spells.spell.range", 30),
                Component.m_237110_("tooltip.bielgg_spells.death_sorrows.attack_zone", "20x20"),
                Component.m_237110_("tooltip.bielgg_spells.death_sorrows.blood_crystal_damage", 50 * spellLevel),
                Component.m_237110_("tooltip.bielgg_spells.death_sorrows.laser_damage", 20 * spellLevel),
                Component.m_237110_("tooltip.bielgg_spells.death_sorrows.devour_jaw_damage", 30 * spellLevel)
        );
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        // The target search and the session start run only when the level's f_46443_ flag is
        // false. super.onCast runs in every case, after any session has started.
        if (!level.f_46443_) {
            HitResult hit = Utils.raycastForEntity(level, entity, 30, true);
            // The hit must be an entity hit on a living entity other than the caster. Looking at a
            // block, at a non-living entity or at nothing falls through to the else branch, where
            // only player casters receive a message.
            if (hit != null && hit.m_6662_() == HitResult.Type.ENTITY
                    && ((net.minecraft.world.phys.EntityHitResult) hit).m_82443_() instanceof LivingEntity target
                    && target != entity) {

                DeathSorrowsManager.getInstance().startSession(entity, target, spellLevel);
            } else if (entity instanceof ServerPlayer sp) {
                sp.m_5661_(Component.m_237115_("message.bielgg_spells.no_target"), true);
            }
        }
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }
}
