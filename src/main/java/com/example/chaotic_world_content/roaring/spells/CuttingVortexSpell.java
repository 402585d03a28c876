/*
 * Implements a targeted shadow spell that needs a living entity other than the caster under its
 * 30-block aim. checkPreCastConditions refuses to start the cast without such a target. After the
 * long cast, onCast repeats the same raycast and spawns a CuttingVortexEntity at the target,
 * configured with the caster, target, level and power. Because the target is looked up again at
 * the end, whatever is under the aim when the cast finishes is what gets hit.
 */
package com.example.chaotic_world_content.roaring.spells;

import com.example.chaotic_world_content.ExampleMod;
import com.example.chaotic_world_content.entity.CuttingVortexEntity;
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
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Shadow spell: Режуће вртлоге (Cutting Vortex)
 * Casting time: 100 ticks.
 * Mana: 120 at level 1.
 * Behavior: Requires a living target within 30 blocks; when cast, a vortex entity
 * spawns at the target's position.
 */
@AutoSpellConfig
public class CuttingVortexSpell extends AbstractSpell {

    /**
     * Registry key returned by getSpellResource.
     */
    private final ResourceLocation spellId = new ResourceLocation("bielgg_spells", "cutting_vortex");
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.EPIC)
            .setSchoolResource(ShadowMagicRegistry.SHADOW.getId())
            .setMaxLevel(3)
            .setCooldownSeconds(24)
            .build();

    /**
     * Mana rises by 40 and power by 4 for each level above the base values of 120 and 7, up to
     * level 3.
     */
    public CuttingVortexSpell() {
        this.manaCostPerLevel = 40;
        this.baseSpellPower = 7;
        this.spellPowerPerLevel = 4;
        this.castTime = 100; 
        this.baseManaCost = 120;
    }

    /**
     * The range shown here is the literal 30, which duplicates the raycast range in both methods
     * below; all three must be kept in sync.
     */
    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return List.of(
                Component.m_237110_("ui.irons_spellbooks.damage",
                        Utils.stringTruncation(getSpellPower(spellLevel, caster), 1)),
                Component.m_237110_("tooltip.bielgg_spells.spell.range",
                        30)
        );
    }

    @Override
    public CastType getCastType() {
        // With LONG, onCast fires once after the full 100-tick cast.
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
        return Optional.of(SoundEvent.m_262824_(new ResourceLocation("roaring", "entity.knight.prepare_cut")));
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.of(SoundEvent.m_262824_(new ResourceLocation("roaring", "entity.knight.reverse_charge")));
    }

    /**
     * Returns false, blocking the cast, unless the raycast hits a living entity that is not the
     * caster; only then is the base check consulted.
     */
    @Override
    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
        float range = 30.0F;
        // Raycasts 30 blocks with the true flag and a 0.2 tolerance; onCast repeats the same
        // arguments.
        HitResult ray = Utils.raycastForEntity(level, entity, range, true, 0.2f);
        if (ray instanceof EntityHitResult entityHit) {
            if (entityHit.m_82443_() instanceof LivingEntity target && target != entity) {
                return super.checkPreCastConditions(level, spellLevel, entity, playerMagicData);
            }
        }
        return false;
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        if (level instanceof ServerLevel serverLevel) {
            float range = 30.0F;
            // The aim is re-checked because it may have moved or lost its target during the cast;
            // with no valid hit now, nothing spawns.
            HitResult ray = Utils.raycastForEntity(level, entity, range, true, 0.2f);
            if (ray instanceof EntityHitResult entityHit) {
                if (entityHit.m_82443_() instanceof LivingEntity target && target != entity) {
                    CuttingVortexEntity vortex = ExampleMod.CUTTING_VORTEX.get().m_20615_(serverLevel);
                    if (vortex != null) {
                        // The vortex is centred on the target, raised by half of the target's
                        // m_20206_ value.
                        vortex.m_6027_(target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5D, target.m_20189_());
                        // It is configured before being added to the level, so it enters the world
                        // already linked to its caster and target.
                        vortex.configure(entity, target, spellLevel, getSpellPower(spellLevel, entity));
                        serverLevel.m_7967_(vortex);
                        // louder, slightly lower-pitch audio when spawning the entity
                        serverLevel.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                                SoundEvent.m_262824_(new ResourceLocation("roaring", "entity.knight.summon_blade")),
                                net.minecraft.sounds.SoundSource.PLAYERS, 1.6F, 0.95F);
                    }
                }
            }
        }
        // Called even when no vortex spawned.
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }
}
