/*
 * Implements an instant spell that, on the server, raycasts up to 40 blocks for a living target
 * and surrounds it with floating blade entities, or plays a fail sound when nothing living is hit.
 * Each blade gets one of eight compass slots around the target, a slightly randomized radius, and
 * persistent-data keys that record the owner, target, level, its exact offset and a randomized
 * delay. Those keys are the only state handed to the blades. The blade count grows with level, and
 * onCast always ends by calling the library's onCast on both the client and server paths.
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

import java.util.HashSet;
import java.util.List;
import java.util.Optional;

import net.mcreator.roaring.init.RoaringModEntities;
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

@AutoSpellConfig
public class KnifeDanceSpell extends AbstractSpell {
    private final ResourceLocation spellId = new ResourceLocation("bielgg_spells", "knife_dance");
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.EPIC)
            .setSchoolResource(ShadowMagicRegistry.SHADOW.getId())
            .setMaxLevel(3)
            .setCooldownSeconds(15)
            .build();

    public KnifeDanceSpell() {
        this.manaCostPerLevel = 20;
        this.baseSpellPower = 15;
        this.spellPowerPerLevel = 5;
        this.castTime = 10;
        this.baseManaCost = 50;
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return List.of(
                Component.m_237110_("ui.irons_spellbooks.damage", Utils.stringTruncation(getDamage(spellLevel, caster), 1))
        );
    }

    /**
     * The tooltip damage is the spell power itself with no extra factor; the blades receive only
     * spellLevel, not this number.
     */
    private float getDamage(int spellLevel, LivingEntity caster) {
        return getSpellPower(spellLevel, caster);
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
        return Optional.of(SoundEvent.m_262824_(new ResourceLocation("roaring:entity.knight.shades_whoosh")));
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.empty();
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        // Blades and sounds are created only on a ServerLevel; any other side just runs the
        // library's onCast and returns.
        if (!(level instanceof ServerLevel serverLevel)) {
            super.onCast(level, spellLevel, entity, castSource, playerMagicData);
            return;
        }

        // Find target with raycast
        HitResult targetHit = Utils.raycastForEntity(level, entity, 40f, true);

        // Both conditions must hold: a block hit, a miss, or a non-living entity falls through to
        // the fail sound in the else branch.
        if (targetHit instanceof EntityHitResult entityHit && entityHit.m_82443_() instanceof LivingEntity targetEntity) {
            // Snapshot offsets so blades hover in a ring and match model orientation at 45° intervals.
            // Use discrete ring slots (0..7) and unique offsets per blade to avoid stacking.
            HashSet<Integer> occupiedSides = new HashSet<>();
            // Level 1 gives 4 blades, level 2 gives 6, and level 3, the configured maximum, gives
            // 8, one for each ring slot.
            int maxBlades = 2 + spellLevel * 2; // fewer blades at low level

            for (int i = 0; i < maxBlades; i++) {
                // Pick a random side (0..7)
                int side = (int)(Math.random() * 8);
                // Try a few times to find a non-occupied side to avoid overlap
                int attempts = 0;
            // Each step moves to a different slot, but the loop gives up after ten tries, so a
            // blade can still share a slot with an earlier one; adding that slot to the set again
            // changes nothing.
            while (occupiedSides.contains(side) && attempts < 10) {
                // skip ahead using a varied increment to reduce stacking patterns
                int step = 1 + (int)(Math.random() * 7); // 1..7
                side = (side + step) % 8;
                attempts++;
            }
                // Once all eight sides are taken, start over (duplicates are separated by slight jitter)
                if (occupiedSides.size() >= 8) {
                    occupiedSides.clear();
                }
                occupiedSides.add(side);

                double radius = 3.8 + Math.random() * 0.4; // 3.8 - 4.2 blocks (slightly varied)
                double ox = 0, oz = 0;
                Entity blade = null;

                // Cardinal slots put the whole radius on one axis. Diagonal slots scale both axes
                // by 0.7071 so the blade stays at the same distance: a radius of 4.0 gives offsets
                // of about 2.83 on each axis. Slot 0 spawns the base blade type, and every other
                // slot spawns the variant named for the opposite direction.
                switch(side) {
                    case 0 -> { ox = 0; oz = -radius; blade = RoaringModEntities.ROARING_BLADE.get().m_20615_(serverLevel); } // North
                    case 1 -> { ox = 0; oz = radius; blade = RoaringModEntities.ROARING_BLADE_NORTH.get().m_20615_(serverLevel); } // South
                    case 2 -> { ox = radius; oz = 0; blade = RoaringModEntities.ROARING_BLADE_WEST.get().m_20615_(serverLevel); } // East
                    case 3 -> { ox = -radius; oz = 0; blade = RoaringModEntities.ROARING_BLADE_EAST.get().m_20615_(serverLevel); } // West
                    case 4 -> { ox = radius * 0.7071; oz = -radius * 0.7071; blade = RoaringModEntities.ROARING_BLADE_NORTHEAST.get().m_20615_(serverLevel); } // NE
                    case 5 -> { ox = -radius * 0.7071; oz = -radius * 0.7071; blade = RoaringModEntities.ROARING_BLADE_NORTHWEST.get().m_20615_(serverLevel); } // NW
                    case 6 -> { ox = radius * 0.7071; oz = radius * 0.7071; blade = RoaringModEntities.ROARING_BLADE_SOUTHEAST.get().m_20615_(serverLevel); } // SE
                    case 7 -> { ox = -radius * 0.7071; oz = radius * 0.7071; blade = RoaringModEntities.ROARING_BLADE_SOUTHWEST.get().m_20615_(serverLevel); } // SW
                }

                // The identity test skips spawning when the raycast returned the caster itself as
                // the target.
                if (blade != null && targetEntity != entity) {
                    // Initial spawn with tiny jitter to avoid exact overlap
                    double px = targetEntity.m_20185_() + ox + (Math.random() - 0.5) * 0.25;
                    // Height is fixed at one block above the target's y, with no jitter.
                    double py = targetEntity.m_20186_() + 1.0;
                    double pz = targetEntity.m_20189_() + oz + (Math.random() - 0.5) * 0.25;
                    blade.m_7678_(px, py, pz, 0f, 0f);
                    blade.m_20242_(true);
                    blade.m_20334_(0, 0, 0);

                    // Store behavior data
                    blade.getPersistentData().m_128362_("ownerUUID", entity.m_20148_());
                    blade.getPersistentData().m_128362_("targetUUID", targetEntity.m_20148_());
                    blade.getPersistentData().m_128405_("spellLevel", spellLevel);
                    blade.getPersistentData().m_128347_("lockOffsetX", ox);
                    blade.getPersistentData().m_128347_("lockOffsetZ", oz);
                    // Locking duration 25 - 34 ticks
                    blade.getPersistentData().m_128405_("shootDelay", 25 + (int)(Math.random() * 10));
                    // Both flags are written false explicitly, so every new blade starts from
                    // known values.
                    blade.getPersistentData().m_128379_("hasLaunched", false);
                    blade.getPersistentData().m_128379_("stoppedLocking", false);

                    // This call comes after every key above is set; moving it earlier would hand
                    // over the blade before its data is complete.
                    serverLevel.m_7967_(blade);
                    serverLevel.m_6263_(null, px, py, pz,
                        SoundEvent.m_262824_(new ResourceLocation("roaring:entity.knight.summon_blade")),
                        SoundSource.HOSTILE, 1f, 1f);
                }
            }
        } else {
            // Play failure sound if no target
            level.m_5594_(null, entity.m_20183_(),
                SoundEvent.m_262824_(new ResourceLocation("irons_spellbooks:spell_cast_fail")),
                SoundSource.PLAYERS, 1f, 1f);
        }

        // Reached on both the hit and the miss paths, so a cast that finds no target still goes
        // through the library's onCast.
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }
}
