/*
 * Implements a continuous shadow spell that rains dark prism entities while it is channelled. All
 * spawning happens per tick in onServerCastTick, and onCast adds nothing beyond the library call.
 * On every second tick of the cast it raycasts 40 blocks from the caster, then drops a
 * level-dependent number of prisms into a random square about twelve blocks above the result's
 * position. Each prism carries the owner, the level and a zero lifetime counter in its persistent
 * data.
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
import io.redspace.ironsspellbooks.api.util.Utils;

import java.util.List;
import java.util.Optional;

import net.mcreator.roaring.init.RoaringModEntities;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

@AutoSpellConfig
public class PrismRainSpell extends AbstractSpell {
    private final ResourceLocation spellId = new ResourceLocation("bielgg_spells", "prism_rain");
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.EPIC)
            .setSchoolResource(ShadowMagicRegistry.SHADOW.getId())
            .setMaxLevel(3)
            .setCooldownSeconds(20)
            .build();

    public PrismRainSpell() {
        this.manaCostPerLevel = 15;
        this.baseSpellPower = 10;
        this.spellPowerPerLevel = 5;
        this.castTime = 60;
        this.baseManaCost = 50;
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return List.of(
                Component.m_237110_("ui.irons_spellbooks.damage", Utils.stringTruncation(getDamage(spellLevel, caster), 1))
        );
    }

    private float getDamage(int spellLevel, LivingEntity caster) {
        return getSpellPower(spellLevel, caster);
    }

    @Override
    public CastType getCastType() {
        return CastType.CONTINUOUS;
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
        return Optional.empty();
    }

    @Override
    public void onServerCastTick(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
        // The library tick runs first and unconditionally; everything after it is skipped off the
        // server.
        super.onServerCastTick(level, spellLevel, entity, playerMagicData);
        if (!(level instanceof ServerLevel serverLevel)) return;

        // Remaining and total cast duration give the ticks passed so far
        int ticksRemaining = playerMagicData.getCastDurationRemaining();
        int totalDuration = playerMagicData.getCastDuration();

        // Only spawn prisms every 2 ticks to reduce frequency
        int ticksPassed = totalDuration - ticksRemaining;
        // ticksPassed counts up from the start of the cast. With a duration of 60 and 57 remaining
        // it is 3 and nothing spawns; with 56 remaining it is 4 and a wave spawns.
        if (ticksPassed % 2 == 0) {
            // Find target location with raycast
            HitResult target = Utils.raycastForEntity(level, entity, 40f, true);
            Vec3 hitPos = target.m_82450_();

            // Spawn 1-spellLevel (increases with level for more density)
            int drops = 1 + serverLevel.f_46441_.m_188503_(spellLevel);

            for (int i = 0; i < drops; i++) {
                // Spawn at 12 blocks above target with a spread of -5 to +5 blocks
                double offsetX = (serverLevel.f_46441_.m_188500_() - 0.5) * 10.0;
                double offsetZ = (serverLevel.f_46441_.m_188500_() - 0.5) * 10.0;
                // Add small random vertical offset (±1 block)
                double yVariation = (serverLevel.f_46441_.m_188500_() - 0.5) * 2.0;

                double px = hitPos.f_82479_ + offsetX;
                // The final height is 11 to 13 blocks above the hit point.
                double py = hitPos.f_82480_ + 12.0 + yVariation;
                double pz = hitPos.f_82481_ + offsetZ;

                // The prism is created from the plain level reference but added through
                // serverLevel; after the check above, both are the same object.
                Entity prism = RoaringModEntities.DARK_PRISM.get().m_20615_(level);
                if (prism != null) {
                    prism.m_7678_(px, py, pz, 0f, 0f);
                    prism.m_20256_(Vec3.f_82478_);
                    // lifetime starts at 0 and spellLevel is stored for each prism; unlike the
                    // knife blades, no target is recorded, only the owner.
                    prism.getPersistentData().m_128405_("lifetime", 0);
                    prism.getPersistentData().m_128362_("ownerUUID", entity.m_20148_());
                    prism.getPersistentData().m_128405_("spellLevel", spellLevel);
                    prism.m_20242_(true);
                    serverLevel.m_7967_(prism);
                }
            }
        }
    }

    /**
     * Adding spawning here would run in addition to the per-tick rain, not instead of it.
     */
    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        // Spawning is handled in onServerCastTick
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }
}
