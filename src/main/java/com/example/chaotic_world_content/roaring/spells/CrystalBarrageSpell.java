/*
 * Implements a continuous shadow spell that runs a timed sequence from onServerCastTick, keyed on
 * how many ticks of the cast have elapsed. On the first elapsed tick it spawns a beam entity and
 * stores its UUID on the caster. Every fifth tick in the middle of the cast it fires a volley of
 * gravity-free crystals, each tagged in persistent data with its owner, level and velocity. In the
 * last two ticks it removes the stored beam and marks every owned crystal within 50 blocks as
 * pulling back. The caster's persistent data is the shared state that links these phases and must
 * be cleared at the end so the next cast starts fresh.
 */
package com.example.chaotic_world_content.roaring.spells;

import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.spells.CastingMobAimingData;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.mcreator.roaring.init.RoaringModEntities;
import net.mcreator.roaring.init.RoaringModParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Level scaling comes only from the shot count in onServerCastTick, since base power is 1 and the
 * per-level power and mana increments are zero.
 */
public class CrystalBarrageSpell extends AbstractSpell {

    private final ResourceLocation spellId = new ResourceLocation("bielgg_spells", "crystal_barrage");
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.EPIC)
            .setSchoolResource(ShadowMagicRegistry.SHADOW.getId())
            .setMaxLevel(3)
            .setCooldownSeconds(20)
            .build();

    /**
     * The 100-tick cast length sets the timeline for the whole sequence: spawn at tick 1, volleys
     * from tick 10 to 90, and pull-back when 2 and then 1 ticks remain.
     */
    public CrystalBarrageSpell() {
        this.manaCostPerLevel = 0;
        this.baseSpellPower = 1;
        this.spellPowerPerLevel = 0;
        this.castTime = 100; // 5 seconds
        this.baseManaCost = 250;
    }

    /**
     * A CONTINUOUS cast makes onServerCastTick run every tick, which drives all of this spell's
     * behaviour.
     */
    @Override
    public CastType getCastType() { return CastType.CONTINUOUS; }

    @Override
    public DefaultConfig getDefaultConfig() { return defaultConfig; }

    @Override
    public ResourceLocation getSpellResource() { return spellId; }

    @Override
    public Optional<SoundEvent> getCastStartSound() {
        // Uses the single-string "namespace:path" form of ResourceLocation.
        return Optional.of(SoundEvent.m_262824_(new ResourceLocation("roaring:entity.knight.draw_power")));
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() { return Optional.empty(); }

    // World max range
    private static final double MAX_RANGE = 50.0;
    /**
     * Each tick's phase is derived from the cast duration fields in MagicData, so the thresholds
     * below depend on castTime.
     */
    @Override
    public void onServerCastTick(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
        // The base tick logic runs first, before any of this spell's own effects.
        super.onServerCastTick(level, spellLevel, entity, playerMagicData);

        // Update casting mob aim for visuals
        if (playerMagicData.getAdditionalCastData() instanceof CastingMobAimingData aimData && entity instanceof Mob mob) {
            // Aim tracking applies only to casting mobs that have a current target; players and
            // targetless mobs skip it.
            LivingEntity target = mob.m_5448_();
            if (target != null) {
                // 0.15 is the blend factor passed to updateAim on each tick.
                aimData.updateAim(target, 0.15f);
            }
        }

        // Everything after this line spawns entities, so it needs a ServerLevel.
        if (!(level instanceof ServerLevel serverLevel)) return;
        int ticksRemaining = playerMagicData.getCastDurationRemaining();
        int totalDuration = playerMagicData.getCastDuration();
        // Elapsed ticks, e.g. total 100 with 99 remaining gives 1, the tick that spawns the beam.
        int ticksPassed = totalDuration - ticksRemaining;

        // Spawn the beam on the first tick of the cast
        if (ticksPassed == 1) {
            // play the beam projection sound at cast start
            level.m_5594_(null, entity.m_20183_(), SoundEvent.m_262824_(new ResourceLocation("roaring:entity.knight.beam")), SoundSource.PLAYERS, 2.0F, 1.0F);
            // The beam is created once per cast and lives until the reverse phase removes it.
            var beamEnt = RoaringModEntities.BEAM.get().m_20615_(serverLevel);
            if (beamEnt != null) {
                // Placed 1.2 above the caster's base position, using the caster's yaw and pitch.
                beamEnt.m_7678_(entity.m_20185_(), entity.m_20186_() + 1.2, entity.m_20189_(), entity.m_146908_(), entity.m_146909_());
                // setOwner is looked up by reflection at run time; any failure is swallowed and
                // the beam still spawns, just without an owner.
                try {
                    Method m = beamEnt.getClass().getMethod("setOwner", Entity.class);
                    m.invoke(beamEnt, entity);
                } catch (Exception ignored) {}
                // The UUID saved right after spawning is how the reverse phase finds this exact
                // beam again.
                serverLevel.m_7967_(beamEnt);
                // store beam id for reverse logic
                entity.getPersistentData().m_128362_("activeBarrageBeam", beamEnt.m_20148_());
            }
        }

        // Fire crystals every 5 ticks
        if (ticksPassed > 5 && ticksRemaining > 5 && ticksPassed % 5 == 0) {
            // Shot count scales with level
            int shots = 2 + spellLevel + serverLevel.f_46441_.m_188503_(2 + spellLevel);
            // Shots per volley are 2 + spellLevel plus a random value below 2 + spellLevel, e.g.
            // level 2 gives 4 to 7. Volleys fire at multiples of 5 from tick 10 up to tick 90 of a
            // 100-tick cast, because ticks 95 and later leave 5 or fewer remaining, giving 17
            // volleys.
            double spread = 0.25;
            double speed = 0.65;
            // Every shot recomputes the caster's look and muzzle, so turning mid-volley redirects
            // the later crystals.
            for (int i = 0; i < shots; i++) {
                Vec3 look = entity.m_20156_();
                // The muzzle sits 1.5 ahead along the look's horizontal components at a fixed
                // height of +1.2, so pitch does not move it up or down.
                Vec3 muzzle = new Vec3(entity.m_20185_() + look.f_82479_ * 1.5, entity.m_20186_() + 1.2, entity.m_20189_() + look.f_82481_ * 1.5);
                var crystal = RoaringModEntities.DARK_CRYSTAL.get().m_20615_(level);
                if (crystal != null) {
                    Vec3 aim = look.m_82541_();
                    // The jitter is Gaussian, with a deviation of 0.25 sideways and 0.2 (0.25 ×
                    // 0.8) vertically, which keeps the spread flatter than it is wide.
                    Vec3 jitter = new Vec3(level.f_46441_.m_188583_() * spread, level.f_46441_.m_188583_() * spread * 0.8, level.f_46441_.m_188583_() * spread);
                    // Normalizing after adding the jitter keeps every crystal at exactly the 0.65
                    // speed set below.
                    Vec3 velDir = aim.m_82549_(jitter).m_82541_();
                    Vec3 velocity = velDir.m_82490_(speed);

                    // The crystal takes the caster's yaw with zero pitch, whatever the aim.
                    crystal.m_7678_(muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_, entity.m_146908_(), 0.0F);
                    // No gravity and no block collision
                    crystal.m_20242_(true);
                    crystal.f_19794_ = true;
                    crystal.m_20256_(velocity);
                    // The owner UUID is the only link the pull-back check below uses to decide
                    // which crystals belong to this caster.
                    crystal.getPersistentData().m_128362_("ownerUUID", entity.m_20148_());
                    // Per-crystal state is kept in persistent data: a life counter starting at 0
                    // and the casting level.
                    crystal.getPersistentData().m_128405_("life", 0);
                    crystal.getPersistentData().m_128405_("spellLevel", spellLevel);

                    // Store velocity for particle tails
                    crystal.getPersistentData().m_128347_("vx", velocity.f_82479_);
                    crystal.getPersistentData().m_128347_("vy", velocity.f_82480_);
                    crystal.getPersistentData().m_128347_("vz", velocity.f_82481_);

                    // The crystal is added only after all of its motion and data are set.
                    serverLevel.m_7967_(crystal);

                    // Energy particle tail: 3 particles per shot with slight spread
                    for (int eCount = 0; eCount < 3; eCount++)
                    {
                        // Each particle gets its own fresh jitter around the unjittered aim,
                        // independent of the crystal's actual direction.
                        Vec3 energyDir = aim.m_82549_(new Vec3(
                                level.f_46441_.m_188583_() * spread,
                                level.f_46441_.m_188583_() * spread * 0.8,
                                level.f_46441_.m_188583_() * spread
                        )).m_82541_();
                        // Particle speed ranges from 0.8 to 1.1.
                        double energySpeed = 0.8 + level.f_46441_.m_188500_() * 0.3;
                        Vec3 eVel = energyDir.m_82490_(energySpeed);
                        serverLevel.m_8767_(RoaringModParticleTypes.ENERGY.get(),
                                muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_,
                                1,
                                eVel.f_82479_, eVel.f_82480_, eVel.f_82481_,
                                0.0);
                    }
                }
            }
        }

        // Reverse: pull back crystals to caster when 1-2 ticks remain
        if (ticksRemaining == 1 || ticksRemaining == 2 ) {
            // Play reverse charge sound once at reverse start
            if (!entity.getPersistentData().m_128471_("barrageReverseSoundPlayed")) {
                // The flag makes this sound play only on the first of the two reverse ticks (2
                // remaining, then 1).
                level.m_5594_(null, entity.m_20183_(), SoundEvent.m_262824_(new ResourceLocation("roaring:entity.knight.reverse_charge")), SoundSource.PLAYERS, 2.0F, 1.0F);
                entity.getPersistentData().m_128379_("barrageReverseSoundPlayed", true);
            }

            // Kill beam owned by this cast
            if (entity.getPersistentData().m_128441_("activeBarrageBeam")) {
                // The beam is looked up by its stored UUID; if it has already despawned the lookup
                // finds nothing and only the key is removed.
                UUID beamUuid = entity.getPersistentData().m_128342_("activeBarrageBeam");
                var e = serverLevel.m_8791_(beamUuid);
                if (e != null) {
                    // The type check ensures that only an entity of the beam type is discarded
                    // under that UUID.
                    if (e.m_6095_() == RoaringModEntities.BEAM.get()) {
                        e.m_146870_();
                    }
                }
                // The key is removed whether or not the beam was found, so a later cast never
                // targets a stale UUID.
                entity.getPersistentData().m_128473_("activeBarrageBeam");
            }

            // Signal AoE: crystals owned by this caster start moving to caster
            List<Entity> nearby = serverLevel.m_6249_(entity, entity.m_20191_().m_82400_(MAX_RANGE), e -> e.m_6095_() == RoaringModEntities.DARK_CRYSTAL.get());
            // The search box is the caster's bounding box grown by 50 blocks on every side,
            // filtered to dark crystals; owned crystals outside it are not signalled.
            for (Entity e : nearby) {
                // This runs on both reverse ticks, so a matching crystal has pullTimer reset to 0
                // twice.
                if (e.getPersistentData().m_128441_("ownerUUID") && entity.m_20148_().equals(e.getPersistentData().m_128342_("ownerUUID"))) {
                    e.getPersistentData().m_128379_("pullingBack", true);
                    e.getPersistentData().m_128405_("pullTimer", 0);
                }
            }
        }

        // At the very end, clean the sound flag
        if (ticksRemaining <= 1) {
            // Clearing the flag at the end lets the next cast play the reverse sound again.
            entity.getPersistentData().m_128473_("barrageReverseSoundPlayed");
        }
    }

    /**
     * No cast-time effect of its own; all behaviour happens in the tick handler.
     */
    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }
}
