/*
 * Defines an instant shadow-school spell that fires several directional slash entities at one
 * point: the living entity the caster aims at within 30 blocks, or else a spot five blocks ahead
 * of the caster. On the server, onCast picks that point and plays a particle burst and a sound
 * there. It then asks pickDirs for distinct random directions and turns each into a quick or slow
 * slash entity through the create methods. It hands each slash to spawnSlash, which pins it in
 * place and tags it with owner, target and level data. From level 2 a second batch of slower
 * slashes is added.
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
import net.mcreator.roaring.init.RoaringModParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

@AutoSpellConfig
public class RapidCutSpell extends AbstractSpell {
    private final ResourceLocation spellId = new ResourceLocation("bielgg_spells", "rapid_cut");
    /**
     * Rare minimum rarity, shadow school, levels 1 to 3, 18 second cooldown.
     */
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.RARE)
            .setSchoolResource(ShadowMagicRegistry.SHADOW.getId())
            .setMaxLevel(3)
            .setCooldownSeconds(18)
            .build();

    /**
     * Mana cost and spell power grow per level from these bases through the inherited cost and
     * getSpellPower calculations.
     */
    public RapidCutSpell() {
        this.manaCostPerLevel = 20;
        this.baseSpellPower = 10;
        this.spellPowerPerLevel = 5;
        this.castTime = 10;
        this.baseManaCost = 60;
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return List.of(
                Component.m_237110_("ui.irons_spellbooks.damage",
                        Utils.stringTruncation(getSpellPower(spellLevel, caster), 1)),
                Component.m_237110_("tooltip.bielgg_spells.rapid_cut.slashes",
                        getWaveCount(spellLevel))
        );
    }

    /**
     * The tooltip count equals the quick plus slow slashes onCast spawns: level 1 gives 2, level 2
     * gives 2+2 = 4, level 3 gives 3+3 = 6.
     */
    private int getWaveCount(int spellLevel) {
        return spellLevel == 1 ? 2 : spellLevel * 2;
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
        return Optional.of(SoundEvent.m_262824_(
                new ResourceLocation("roaring:entity.knight.prepare_cut")));
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.of(SoundEvent.m_262824_(
                new ResourceLocation("roaring:entity.knight.slash")));
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        // All spawning happens on the server; on the client only the base onCast runs.
        if (level instanceof ServerLevel serverLevel) {
            HitResult hitResult = Utils.raycastForEntity(level, entity, 30, true);
            LivingEntity targetEntity = null;
            // The fallback point uses only the x and z parts of the look vector, five blocks out,
            // at half the caster's height.
            double spawnX = entity.m_20185_() + entity.m_20156_().f_82479_ * 5;
            double spawnY = entity.m_20186_() + entity.m_20206_() * 0.5;
            double spawnZ = entity.m_20189_() + entity.m_20156_().f_82481_ * 5;

            // A living hit other than the caster recentres the burst on the hit entity's middle
            // and becomes the recorded target; otherwise the target stays null.
            if (hitResult instanceof EntityHitResult entityHit
                    && entityHit.m_82443_() instanceof LivingEntity livingTarget
                    && livingTarget != entity) {
                targetEntity = livingTarget;
                spawnX = livingTarget.m_20185_();
                spawnY = livingTarget.m_20186_() + livingTarget.m_20206_() * 0.5;
                spawnZ = livingTarget.m_20189_();
            }

            // Five particles, spread 0.5 on each axis, with zero speed.
            serverLevel.m_8767_(RoaringModParticleTypes.SLASH.get(),
                    spawnX, spawnY, spawnZ, 5, 0.5, 0.5, 0.5, 0);

            serverLevel.m_6263_(null, spawnX, spawnY, spawnZ,
                    SoundEvent.m_262824_(new ResourceLocation("roaring:entity.knight.prepare_cut")),
                    SoundSource.PLAYERS, 1.5f, 0.9f);

            // Quick slashes number 2 at levels 1 and 2 and 3 at level 3; slow slashes appear only
            // from level 2, 2 and then 3. Every count must stay at most 4 for pickDirs.
            int quickCount = spellLevel == 1 ? 2 : spellLevel == 2 ? 2 : 3;
            int[] quickDirections = pickDirs(quickCount, serverLevel);
            for (int dir : quickDirections) {
                Entity slash = createQuickSlash(serverLevel, dir);
                if (slash != null) spawnSlash(slash, serverLevel, entity, targetEntity, spawnX, spawnY, spawnZ, spellLevel);
            }

            if (spellLevel >= 2) {
                int slowCount = spellLevel == 2 ? 2 : 3;
                // This batch is drawn separately, so a slow slash can repeat a direction already
                // used by a quick slash.
                int[] slowDirections = pickDirs(slowCount, serverLevel);
                for (int dir : slowDirections) {
                    Entity slash = createSlowSlash(serverLevel, dir);
                    if (slash != null) spawnSlash(slash, serverLevel, entity, targetEntity, spawnX, spawnY, spawnZ, spellLevel);
                }
            }

            // The early return keeps super.onCast from running twice on the server.
            super.onCast(level, spellLevel, entity, castSource, playerMagicData);
            return;
        }
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }

    // Shuffles the four slash directions and returns the first count of them
    private int[] pickDirs(int count, ServerLevel level) {
        int[] pool = {0, 1, 2, 3};
        for (int i = pool.length - 1; i > 0; i--) {
            // Fisher–Yates step: j is drawn from 0 to i inclusive, so every ordering is equally
            // likely and directions within one call never repeat.
            int j = level.f_46441_.m_188503_(i + 1);
            int tmp = pool[i]; pool[i] = pool[j]; pool[j] = tmp;
        }
        int[] result = new int[count];
        // A count above 4 makes arraycopy throw; a count of zero gives an empty array.
        System.arraycopy(pool, 0, result, 0, count);
        return result;
    }

    /**
     * Direction codes 0 to 2 map to fixed slash types; any other value, 3 included, falls to the
     * default type.
     */
    private Entity createQuickSlash(ServerLevel level, int dir) {
        return switch (dir) {
            case 0 -> RoaringModEntities.NORTH_TO_SOUTH_QUICK_SLASH.get().m_20615_(level);
            case 1 -> RoaringModEntities.WEST_TO_EAST_QUICK_SLASH.get().m_20615_(level);
            case 2 -> RoaringModEntities.NORTHWEST_TO_SOUTHEAST_QUICK_SLASH.get().m_20615_(level);
            default -> RoaringModEntities.NORTHEAST_TO_SOUTHWEST_QUICKSLASH.get().m_20615_(level);
        };
    }

    private Entity createSlowSlash(ServerLevel level, int dir) {
        return switch (dir) {
            case 0 -> RoaringModEntities.NORTH_TO_SOUTH_SLASH.get().m_20615_(level);
            case 1 -> RoaringModEntities.WEST_TO_EAST_SLASH.get().m_20615_(level);
            case 2 -> RoaringModEntities.NORTHWEST_TO_SOUTHEAST_SLASH.get().m_20615_(level);
            default -> RoaringModEntities.NORTHEAST_TO_SOUTHWEST_SLASH.get().m_20615_(level);
        };
    }

    private void spawnSlash(Entity slash, ServerLevel level, LivingEntity caster, LivingEntity target, double x, double y, double z, int spellLevel) {
        // Each slash sits at the shared point with zero rotation, gravity off and no velocity, so
        // it stays where it spawned unless its own code moves it.
        slash.m_7678_(x, y, z, 0, 0);
        slash.m_20242_(true);
        slash.m_20256_(Vec3.f_82478_);
        // Keys are written to the slash's persistent data; targetUUID is left out when nothing was
        // aimed at, and slashTimer starts at 0.
        slash.getPersistentData().m_128362_("ownerUUID", caster.m_20148_());
        if (target != null) slash.getPersistentData().m_128362_("targetUUID", target.m_20148_());
        slash.getPersistentData().m_128405_("spellLevel", spellLevel);
        slash.getPersistentData().m_128405_("slashTimer", 0);
        level.m_7967_(slash);
    }
}
