/*
 * Runs a single-level legendary shadow spell that roots its caster for a 400-tick charge and plays
 * a scripted sequence centred on their chest. Each onCast call maps the cast's progress onto a
 * fixed 0..400 timeline and chooses which effects run at that point. These are a square field that
 * keeps other living entities inside, converging star crystals, an outward dark-crystal barrage,
 * timed sounds, and a pull-back mark on the caster's crystals. Crystals are linked to the caster
 * by an ownerUUID in their persistent data, and the caster carries a casting_ultra_penumbra tag
 * while casting. onServerCastComplete clears that tag and the stun and shaded effects.
 */
package com.example.chaotic_world_content.roaring.spells;

import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.AutoSpellConfig;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellAnimations;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.api.util.AnimationHolder;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.mcreator.roaring.init.RoaringModEntities;
import net.mcreator.roaring.init.RoaringModParticleTypes;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Holds no per-cast state; everything a cast needs is recomputed from MagicData on each call or
 * kept in entity persistent data.
 */
@AutoSpellConfig
public class UltraPenumbraSpell extends AbstractSpell {
    /**
     * The bielgg_spells namespace here matches the prefix of the tooltip translation keys in
     * getUniqueInfo.
     */
    private final ResourceLocation spellId = new ResourceLocation("bielgg_spells", "ultra_penumbra");

    // --- Phase timeline (ticks) ---
    // Phase A: Inward star crystals (Star Waves) with faster convergence
    private static final int PHASE_INWARD_START = 0;
    /**
     * The inward phase ends at 140 but the roar comes at 200, so between 141 and 199 only
     * containment and the pull particles (up to 180) run.
     */
    private static final int PHASE_INWARD_END = 140;
    // Phase B: Roar + outward burst
    private static final int PHASE_ROAR_TICK = 200;
    /**
     * Roar tick and outward start coincide, so the first barrage runs on the same call that plays
     * the roar sounds.
     */
    private static final int PHASE_OUTWARD_START = 200;
    /**
     * Outward end equals the pullback tick, so at elapsed 340 the last barrage and the pull-back
     * mark both run, while containment (elapsed < 340) has already stopped.
     */
    private static final int PHASE_OUTWARD_END = 340;
    // Phase C: Reverse charge + crystals pull back
    private static final int PHASE_PULLBACK = 340;
    // Phase D: Final burst SFX marker
    private static final int PHASE_BURST = 360;
    // Total cast duration (must match caster charge time)
    private static final int TOTAL_TICKS = 400;

    // Field radius for visual and containment
    private static final double FIELD_RADIUS = 5.0;

    /**
     * Locked to legendary rarity with a single level, so scaling per level has no effect beyond
     * level 1.
     */
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.LEGENDARY)
            .setSchoolResource(ShadowMagicRegistry.SHADOW_CRYSTAL.getId())
            .setMaxLevel(1)
            .setCooldownSeconds(90)
            .build();

    /**
     * castTime is tied to TOTAL_TICKS so the nominal cast length equals the local timeline;
     * manaCostPerLevel 0 leaves the cost at baseManaCost.
     */
    public UltraPenumbraSpell() {
        this.manaCostPerLevel = 0;
        this.baseSpellPower = 20;
        this.spellPowerPerLevel = 10;
        this.castTime = TOTAL_TICKS;
        this.baseManaCost = 10;
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // The 10 and 5 are literals that mirror baseManaCost and FIELD_RADIUS; they do not follow
        // those values if they change.
        return List.of(
                Component.m_237110_("tooltip.bielgg_spells.ultra_penumbra.ultimate_mana", new Object[] { 10 }),
                Component.m_237110_("tooltip.bielgg_spells.ultra_penumbra.trap_radius", new Object[] { 5 }),
                Component.m_237115_("tooltip.bielgg_spells.ultra_penumbra.crystal_barrage"));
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
        return Optional.of(SoundEvent.m_262824_(new ResourceLocation("roaring", "entity.knight.strong_charge")));
    }

    /**
     * Terminal burst SFX at end of cast
     */
    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.of(SoundEvent.m_262824_(new ResourceLocation("roaring", "entity.knight.final_burst")));
    }

    @Override
    public AnimationHolder getCastStartAnimation() {
        return SpellAnimations.CHARGE_RAISED_HAND;
    }

    /**
     * Runs its effects only on a ServerLevel and always delegates to the superclass afterwards, on
     * client and server alike.
     */
    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource,
            MagicData playerMagicData) {
        if (level instanceof ServerLevel serverLevel) {
            int remainingTicks = playerMagicData.getCastDurationRemaining();
            // Math.max guards the divisions below against a cast duration of zero.
            int totalTicks = Math.max(1, playerMagicData.getCastDuration());
            int ticksPassed = totalTicks - remainingTicks;
            // Map progression to local 0..TOTAL_TICKS timeline
            int prevElapsed = (int) ((float) (ticksPassed - 10) / (float) totalTicks * TOTAL_TICKS);
            // Example: with duration 400 and ticksPassed 205, elapsed is 205 and prevElapsed 195,
            // so the roar mark at 200 lies between them; with a duration of 200, ticksPassed 100
            // already maps to elapsed 200.
            int elapsed = (int) ((float) (ticksPassed) / (float) totalTicks * TOTAL_TICKS);

            // Chest point is 65% of the bounding-box height above the feet and is recomputed each
            // call, so every effect follows the caster's current position.
            Vec3 chest = new Vec3(entity.m_20185_(), entity.m_20186_() + entity.m_20206_() * 0.65, entity.m_20189_());

            // Make caster immobile while charging (apply Relics stun + Roaring shaded)
            // Caster cannot move and is marked as shaded while casting
            MobEffect stun = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("relics", "stun"));
            // Applied only when absent, lasting remainingTicks + 5 so it outlives the rest of the
            // cast; if the relics stun effect is not registered, the lookup gives null and
            // stunning is skipped.
            if (stun != null && !entity.m_21023_(stun)) {
                entity.m_7292_(new MobEffectInstance(stun, remainingTicks + 5, 0, false, false, true));
            }
            MobEffect shaded = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("roaring", "shaded"));
            // Shaded is given only to players, while stun applies to any caster.
            if (shaded != null && entity instanceof Player) {
                if (!entity.m_21023_(shaded)) {
                    entity.m_7292_(new MobEffectInstance(shaded, remainingTicks + 5, 0, false, false, true));
                }
            }

            // Tag the caster as casting Ultra Penumbra for crystal collision logic
            entity.getPersistentData().m_128379_("casting_ultra_penumbra", true);

            // Field containment: invisible box starting at chest height with FIELD_RADIUS
            if (elapsed < PHASE_PULLBACK) // containment is active from the beginning (phase A)
            {
                // The chest height is the vertical centre of the entity scan inside
                // applyFieldContainment.
                applyFieldContainment(serverLevel, entity, chest.f_82479_, chest.f_82480_, chest.f_82481_,
                        FIELD_RADIUS);
                // Visual edges for the trap box so players know the limit (reduced frequency)
                if (elapsed % 3 == 0) {
                    // elapsed is the scaled timeline value, so this and the other modulo checks
                    // test timeline positions, not real ticks.
                    spawnFieldEdgeParticles(serverLevel, chest.f_82479_, chest.f_82480_, chest.f_82481_, FIELD_RADIUS);
                }
            }

            // Winding + helper particles until roar
            if (elapsed >= PHASE_INWARD_START && elapsed <= PHASE_INWARD_END) {
                spawnInwardStarCrystals(serverLevel, entity, chest, elapsed, spellLevel);
                spawnInwardChargeParticles(serverLevel, chest);
            }
            // Lingering pull particles to reinforce charging (roughly until roar)
            if (elapsed >= 20 && elapsed <= 180 && elapsed % 8 == 0) {
                // Single PULL particle at the chest on every eighth timeline position from 20 to
                // 180.
                serverLevel.m_8767_(RoaringModParticleTypes.PULL.get(),
                        chest.f_82479_, chest.f_82480_, chest.f_82481_,
                        1, 0, 0, 0, 0.0D);
            }

            // Roar at PHASE_ROAR_TICK + SFX
            if (prevElapsed < PHASE_ROAR_TICK && elapsed >= PHASE_ROAR_TICK) {
                // Two sounds mark the roar: the roar itself at pitch 0.9 and a beam at normal
                // pitch, both at volume 3.
                serverLevel.m_6263_(null, chest.f_82479_, chest.f_82480_, chest.f_82481_,
                        SoundEvent.m_262824_(new ResourceLocation("roaring", "entity.knight.roar")),
                        SoundSource.PLAYERS, 3.0F, 0.9F);
                serverLevel.m_6263_(null, chest.f_82479_, chest.f_82480_, chest.f_82481_,
                        SoundEvent.m_262824_(new ResourceLocation("roaring", "entity.knight.strong_beam")),
                        SoundSource.PLAYERS, 3.0F, 1.0F);
            }

            // Outward release phase + SFX moments
            if (elapsed >= PHASE_OUTWARD_START && elapsed <= PHASE_OUTWARD_END) {
                // Shockwave visuals for strength feedback
                if (elapsed % 6 == 0) {
                    // Shockwave particle every sixth timeline position across the outward window.
                    serverLevel.m_8767_(RoaringModParticleTypes.SHOCKWAVE.get(),
                            chest.f_82479_, chest.f_82480_, chest.f_82481_,
                            1, 0.15, 0.15, 0.15, 0.0D);
                }
                int outCount = 30; // crystals per tick
                // Thirty dark crystals per call for as long as elapsed stays within 200..340, each
                // with its own random direction.
                for (int i = 0; i < outCount; i++) {
                    spawnOutwardDarkCrystal(serverLevel, entity, chest, spellLevel);
                }
                spawnOutwardChargeParticles(serverLevel, chest);
            }

            // Pullback phase
            if (prevElapsed < PHASE_PULLBACK && elapsed >= PHASE_PULLBACK) {
                serverLevel.m_6263_(null, chest.f_82479_, chest.f_82480_, chest.f_82481_,
                        SoundEvent.m_262824_(new ResourceLocation("roaring", "entity.knight.reverse_charge")),
                        SoundSource.PLAYERS, 3.0F, 1.0F);
                // Marks the caster's crystals at the moment the timeline crosses 340, right after
                // the reverse-charge sound.
                pullAllOwnedCrystals(serverLevel, entity);
            }

            // Final burst SFX
            if (prevElapsed < PHASE_BURST && elapsed >= PHASE_BURST) {
                // Same sound event that getCastFinishSound returns.
                serverLevel.m_6263_(null, chest.f_82479_, chest.f_82480_, chest.f_82481_,
                        SoundEvent.m_262824_(new ResourceLocation("roaring", "entity.knight.final_burst")),
                        SoundSource.PLAYERS, 3.0F, 1.0F);
            }

            // Cast end cleanup
            if (remainingTicks <= 1 || elapsed >= TOTAL_TICKS - 2) {
                // Remove casting tag
                entity.getPersistentData().m_128473_("casting_ultra_penumbra");
            }
        }

        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }

    // However the cast ends (in full, cancelled, or between two periodic casts) the caster is unmarked and freed
    @Override
    public void onServerCastComplete(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData, boolean cancelled) {
        // Removes the stun and shaded effects entirely, including any instance that did not come
        // from this spell.
        entity.getPersistentData().m_128473_("casting_ultra_penumbra");
        MobEffect stun = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("relics", "stun"));
        if (stun != null) entity.m_21195_(stun);
        MobEffect shaded = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("roaring", "shaded"));
        if (shaded != null) entity.m_21195_(shaded);
        super.onServerCastComplete(level, spellLevel, entity, playerMagicData, cancelled);
    }

    /**
     * Each call places 30 crystals at random points 10 to 22 blocks from the chest and aims them
     * straight at it.
     */
    private void spawnInwardStarCrystals(ServerLevel level, LivingEntity caster, Vec3 chest, int t, int spellLevel) {
        int count = 30; // density when winding
        double accel = 1.6; // acceleration factor for faster convergence
        for (int i = 0; i < count; i++) {
            double r = 10.0 + level.f_46441_.m_188500_() * 12.0;
            Vec3 dir = randomUnit(level);
            Vec3 spawnPos = chest.m_82549_(dir.m_82490_(r));
            Entity e = RoaringModEntities.STAR_CRYSTAL.get().m_20615_(level);
            if (e != null) {
                e.m_7678_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, 0, 0);
                // Gravity is off so the straight-line velocity set below is not bent downward.
                e.m_20242_(true);
                // baseline inward speed toward chest, scaled by acceleration
                double speed = (0.7 + level.f_46441_.m_188500_() * 0.3) * accel;
                Vec3 velocity = chest.m_82546_(spawnPos).m_82541_().m_82490_(speed);
                e.m_20256_(velocity);
                // ownerUUID is what pullAllOwnedCrystals matches on; spellLevel, the
                // starwaveInward flag and a zeroed life counter are stored beside it.
                e.getPersistentData().m_128362_("ownerUUID", caster.m_20148_());
                e.getPersistentData().m_128405_("spellLevel", spellLevel);
                e.getPersistentData().m_128379_("starwaveInward", true);
                e.getPersistentData().m_128405_("life", 0);
                level.m_7967_(e);
            }
        }
    }

    /**
     * Spawns one crystal at the chest moving in a uniformly random direction at 0.35 to 0.45
     * blocks per tick.
     */
    private void spawnOutwardDarkCrystal(ServerLevel level, LivingEntity caster, Vec3 chest, int spellLevel) {
        Entity e = RoaringModEntities.DARK_CRYSTAL.get().m_20615_(level);
        if (e == null)
            return;
        e.m_7678_(chest.f_82479_, chest.f_82480_, chest.f_82481_, 0, 0);
        e.m_20242_(true);
        Vec3 dir = randomUnit(level);
        double speed = 0.35 + level.f_46441_.m_188500_() * 0.10;
        Vec3 v = dir.m_82490_(speed);
        e.m_20256_(v);
        e.getPersistentData().m_128362_("ownerUUID", caster.m_20148_());
        e.getPersistentData().m_128405_("spellLevel", spellLevel);
        e.getPersistentData().m_128405_("life", 0);
        // The launch velocity is also copied into vx, vy and vz in the crystal's persistent data.
        e.getPersistentData().m_128347_("vx", v.f_82479_);
        e.getPersistentData().m_128347_("vy", v.f_82480_);
        e.getPersistentData().m_128347_("vz", v.f_82481_);
        level.m_7967_(e);
    }

    private void pullAllOwnedCrystals(ServerLevel level, LivingEntity caster) {
        UUID uid = caster.m_20148_();
        // Searches 60 blocks around the caster's bounding box, so owned crystals farther away are
        // not marked.
        AABB box = caster.m_20191_().m_82400_(60.0);
        level.m_6249_(caster, box, e -> {
            // Entities without an ownerUUID are rejected first; a read that throws is also treated
            // as not owned.
            if (!e.getPersistentData().m_128441_("ownerUUID"))
                return false;
            try {
                UUID owner = e.getPersistentData().m_128342_("ownerUUID");
                return uid.equals(owner);
            } catch (Exception ignored) {
                return false;
            }
        }).forEach(e -> {
            // Every match gets pullingBack set and pullTimer reset to zero.
            e.getPersistentData().m_128379_("pullingBack", true);
            e.getPersistentData().m_128405_("pullTimer", 0);
        });
    }

    private void spawnInwardChargeParticles(ServerLevel level, Vec3 chest) {
        // nextInt(4) yields 0 to 3, so each call emits 5 to 8 particles, each placed 14 to 17
        // blocks from the chest.
        int p = 5 + level.f_46441_.m_188503_(4);
        for (int i = 0; i < p; i++) {
            double r = 14.0 + level.f_46441_.m_188500_() * 3.0;
            Vec3 dir = randomUnit(level);
            Vec3 pos = chest.m_82549_(dir.m_82490_(r));
            // Unit vector toward the chest scaled to 0.25 to 0.40, passed as the particle's offset
            // arguments.
            Vec3 v = chest.m_82546_(pos).m_82541_().m_82490_(0.25 + level.f_46441_.m_188500_() * 0.15);
            level.m_8767_(RoaringModParticleTypes.CHARGE.get(),
                    pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, v.f_82479_, v.f_82480_, v.f_82481_, 0.0D);
        }
    }

    private void spawnOutwardChargeParticles(ServerLevel level, Vec3 chest) {
        // 8 to 12 particles at the chest, each with a random direction scaled to 0.9 to 1.5.
        int p = 8 + level.f_46441_.m_188503_(5);
        for (int i = 0; i < p; i++) {
            Vec3 dir = randomUnit(level);
            Vec3 v = dir.m_82490_(0.9 + level.f_46441_.m_188500_() * 0.6);
            level.m_8767_(RoaringModParticleTypes.CHARGE.get(),
                    chest.f_82479_, chest.f_82480_, chest.f_82481_, 1, v.f_82479_, v.f_82480_, v.f_82481_, 0.0D);
        }
    }

    // --- Utils ---
    private void applyFieldContainment(ServerLevel level, LivingEntity caster,
            double cx, double cy, double cz, double r) {
        // Define a horizontal square box at chest height with side 2r centered on (cx,
        // cz). Prevent entities from crossing the edges.
        double inset = 0.35; // small inset for visual edge alignment
        // With r = 5 and inset 0.35 the allowed square runs from 4.65 blocks left of the centre to
        // 4.65 right on each horizontal axis.
        double nudge = 0.18; // how strongly we reverse/shove entities crossing the edge
        double minX = cx - r + inset, maxX = cx + r - inset;
        double minZ = cz - r + inset, maxZ = cz + r - inset;

        // Operate on entities near the square region (broad scan)
        AABB scan = new AABB(cx - r - 6, cy - 8, cz - r - 6, cx + r + 6, cy + 8, cz + r + 6);
        // Only living entities are held; the caster, creative players and spectators are skipped.
        for (Entity ent : level.m_45933_(null, scan)) {
            if (!(ent instanceof LivingEntity living))
                continue;
            if (ent == caster)
                continue;
            if (living instanceof Player p && (p.m_7500_() || p.m_5833_()))
                continue;

            Vec3 v = ent.m_20184_();
            double ex = ent.m_20185_();
            double ez = ent.m_20189_();
            // Next position is a one-tick linear prediction from the current velocity, used to
            // catch entities before they cross.
            double nextX = ex + v.f_82479_;
            double nextZ = ez + v.f_82481_;

            // If currently outside the square: snap back inside and dampen horizontal
            // velocity
            boolean currentlyOutside = (ex < minX) || (ex > maxX) || (ez < minZ) || (ez > maxZ);
            boolean tryingToLeave = (nextX < minX || nextX > maxX || nextZ < minZ || nextZ > maxZ);

            if (currentlyOutside) {
                // Clamp to nearest inside point
                double cxC = Math.max(minX, Math.min(maxX, ex));
                double czC = Math.max(minZ, Math.min(maxZ, ez));
                // Add small inward offset to keep them safely inside
                if (cxC <= minX + 1e-6)
                    cxC += nudge;
                if (cxC >= maxX - 1e-6)
                    cxC -= nudge;
                if (czC <= minZ + 1e-6)
                    czC += nudge;
                if (czC >= maxZ - 1e-6)
                    czC -= nudge;

                if (ent instanceof ServerPlayer sp) {
                    // Players are moved through their network connection so the client takes the
                    // new position; other entities are set directly.
                    sp.f_8906_.m_9774_(cxC, ent.m_20186_(), czC, sp.m_146908_(), sp.m_146909_());
                    // Dampen horizontal velocity after the snap
                    sp.m_20334_(v.f_82479_ * 0.2, v.f_82480_, v.f_82481_ * 0.2);
                    // hurtMarked makes the server send the changed velocity to clients.
                    sp.f_19812_ = true;
                } else {
                    ent.m_6034_(cxC, ent.m_20186_(), czC);
                    ent.m_20334_(v.f_82479_ * 0.2, v.f_82480_, v.f_82481_ * 0.2);
                    ent.f_19812_ = true;
                }
            } else if (tryingToLeave) {
                // Zero outward velocity components and gently shove them back inside
                double newVx = v.f_82479_;
                double newVz = v.f_82481_;
                // Only a component pointing out through the crossed edge is zeroed; for example vx
                // 0.3 with nextX past maxX becomes 0, then gets -0.18 below.
                if (nextX < minX && newVx < 0)
                    newVx = 0;
                if (nextX > maxX && newVx > 0)
                    newVx = 0;
                if (nextZ < minZ && newVz < 0)
                    newVz = 0;
                if (nextZ > maxZ && newVz > 0)
                    newVz = 0;
                double nx = (nextX < minX) ? nudge : (nextX > maxX ? -nudge : 0);
                double nz = (nextZ < minZ) ? nudge : (nextZ > maxZ ? -nudge : 0);
                // Vertical velocity is passed through unchanged, so the field limits only
                // horizontal movement.
                ent.m_20334_(newVx + nx, v.f_82480_, newVz + nz);
                ent.f_19812_ = true;
            }
        }
    }

    // Heavier debug-like edge markers so players always know the trap limits
    private void spawnFieldEdgeParticles(ServerLevel level, double cx, double cy, double cz, double r) {
        // Edges use the full radius without the containment inset, so the markers sit 0.35 outside
        // the enforced limit.
        double step = 1.0; // denser grid for visibility
        double minX = cx - r, maxX = cx + r;
        double minZ = cz - r, maxZ = cz + r;
        // lower rim (square footprint) plus an upper rim on the min edges
        for (double x = minX; x <= maxX; x += step) {
            // Lower rim along both Z edges; the upper rim at cy + 4 covers only the minZ edge here
            // and the minX edge in the next loop.
            level.m_8767_(ParticleTypes.f_123810_, x, cy, minZ, 1, 0, 0, 0, 0.0D);
            level.m_8767_(ParticleTypes.f_123810_, x, cy, maxZ, 1, 0, 0, 0, 0.0D);
            level.m_8767_(ParticleTypes.f_123810_, x, cy + 4, minZ, 1, 0, 0, 0, 0.0D);
        }
        for (double z = minZ; z <= maxZ; z += step) {
            level.m_8767_(ParticleTypes.f_123810_, minX, cy, z, 1, 0, 0, 0, 0.0D);
            level.m_8767_(ParticleTypes.f_123810_, maxX, cy, z, 1, 0, 0, 0, 0.0D);
            level.m_8767_(ParticleTypes.f_123810_, minX, cy + 4, z, 1, 0, 0, 0, 0.0D);
        }
    }

    /**
     * Rejection sampling: points are drawn in the cube from -1 to 1 until one lies inside the unit
     * ball and not near its centre, then normalized, giving a uniformly distributed direction.
     */
    private static Vec3 randomUnit(ServerLevel level) {
        double x, y, z, d2;
        do {
            x = level.f_46441_.m_188500_() * 2 - 1;
            y = level.f_46441_.m_188500_() * 2 - 1;
            z = level.f_46441_.m_188500_() * 2 - 1;
            d2 = x * x + y * y + z * z;
        } while (d2 < 1e-6 || d2 > 1.0);
        double inv = 1.0 / Math.sqrt(d2);
        return new Vec3(x * inv, y * inv, z * inv);
    }
}
