/*
 * Drives a two-phase laser attack for the boss. For the first CHARGE_TICKS ticks the boss is held
 * still while it tracks the target, and particles converge on a point ahead of its eyes as the
 * visual grows. On the last charge tick the aim is frozen and three chained beam segments are
 * spawned. A tunnel is carved along the aim line and its rim is turned into corruption blocks. For
 * the next BEAM_TICKS ticks fire() redraws the beam, revives the segments if all have died, and
 * pins and damages living entities near the line; m_8041_ stops the segments, removes the visual
 * and finishes the special attack.
 */
package com.example.chaotic_world_content.brokenscript.ai;

import com.example.chaotic_world_content.brokenscript.BrokenScriptCloneManager;
import com.example.chaotic_world_content.brokenscript.BrokenScriptRegistry;
import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptCataclysmLaserEntity;
import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptEntity;
import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptLaserEntity;
import com.example.chaotic_world_content.brokenscript.entity.CorruptedBlockProjectileEntity;
import com.github.L_Ender.cataclysm.entity.projectile.Death_Laser_Beam_Entity;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class LaserEX3Goal extends Goal {
    /**
     * Charging covers timer values 1 to 140. Firing covers 141 to 180, because the continue check
     * stops once timer reaches 180, so the beam fires for exactly 40 ticks.
     */
    private static final int CHARGE_TICKS = 140;
    private static final int BEAM_TICKS = 40;
    /**
     * Beam length in blocks, shared by the visual, the particle trail, the hit test and the tunnel
     * carving.
     */
    private static final double RANGE = 64.0D;

    private final BrokenScriptEntity boss;
    /**
     * Holds only segments that the level accepted. They are switched on while firing, switched off
     * in m_8041_, and discarded before any respawn.
     */
    private final List<Death_Laser_Beam_Entity> cataclysmBeams = new ArrayList<>();
    private LivingEntity target;
    private BrokenScriptLaserEntity visual;
    /**
     * Aim captured on the final charge tick; fire() returns at once while either value is null.
     */
    private Vec3 beamStart;
    private Vec3 beamDirection;
    /**
     * Zeroed in m_8056_ and incremented before the phase is chosen, so the first charge tick sees
     * 1.
     */
    private int timer;
    /**
     * Set true only once m_8056_ has found a target, so the continue check fails at once when
     * setup returned early.
     */
    private boolean running;

    public LaserEX3Goal(BrokenScriptEntity boss) {
        this.boss = boss;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        return boss.canStartSpecialAttack(BrokenScriptEntity.ATTACK_LASER_EX3);
    }

    @Override
    public boolean m_8045_() {
        // Runs for at most 180 ticks and ends early if the target dies or no target was found.
        return running && target != null && target.m_6084_() && timer < CHARGE_TICKS + BEAM_TICKS;
    }

    @Override
    public void m_8056_() {
        target = boss.m_5448_();
        // With no target, nothing is begun, no visual is created and running stays false.
        if (target == null) {
            return;
        }
        boss.beginSpecialAttack(BrokenScriptEntity.ATTACK_LASER_EX3);
        boss.m_20242_(true);
        boss.m_20256_(Vec3.f_82478_);
        timer = 0;
        running = true;
        // Creating the visual may yield null, so every later use checks it before calling it.
        visual = BrokenScriptRegistry.BROKEN_SCRIPT_LASER.get().m_20615_(boss.m_9236_());
        if (visual != null) {
            Vec3 direction = target.m_146892_().m_82546_(muzzle()).m_82541_();
            visual.updateVisual(muzzle(), direction, 0.0F, false, (float) RANGE);
            boss.m_9236_().m_7967_(visual);
        }
        boss.m_5496_(BrokenScriptRegistry.FILE_COLLECTION_CHARGE.get(), 0.8F, 0.45F);
    }

    @Override
    public void m_8041_() {
        running = false;
        boss.m_20242_(false);
        boss.m_20256_(Vec3.f_82478_);
        if (visual != null) {
            visual.m_146870_();
        }
        visual = null;
        for (Death_Laser_Beam_Entity beam : cataclysmBeams) {
            if (beam.m_6084_()) {
                beam.on = false;
            }
        }
        cataclysmBeams.clear();
        boss.finishSpecialAttack(BrokenScriptEntity.ATTACK_LASER_EX3);
    }

    @Override
    public void m_8037_() {
        timer++;
        // Cleared every tick together with velocity, which keeps the boss in place for the whole
        // cast.
        boss.m_21573_().m_26573_();
        boss.m_20256_(Vec3.f_82478_);
        if (timer <= CHARGE_TICKS) {
            charge();
        } else {
            fire();
        }
    }

    private void charge() {
        boss.m_21563_().m_24960_(target, 360.0F, 360.0F);
        boss.m_21391_(target, 360.0F, 360.0F);
        Vec3 muzzle = muzzle();
        // Fraction of the charge completed; for example, timer 70 gives 0.5 and timer 140 gives
        // 1.0.
        double progress = timer / (double) CHARGE_TICKS;
        Vec3 direction = target.m_146892_().m_82546_(muzzle).m_82541_();
        if (visual != null && visual.m_6084_()) {
            visual.updateVisual(muzzle, direction, (float) progress, false, (float) RANGE);
        }
        // Grows from 2 particles per tick at the start to 7 at tick 140 (2 + 1.0 × 5).
        int particles = 2 + (int) (progress * 5.0D);
        if (boss.m_9236_() instanceof ServerLevel server) {
            for (int i = 0; i < particles; i++) {
                double angle = boss.m_217043_().m_188500_() * Math.PI * 2.0D;
                // The base radius shrinks from 1.8 toward 0.35 as progress nears 1. A random
                // factor of 40–100% scales it, so the spawn shell tightens around the muzzle.
                double radius = (1.8D - progress * 1.45D) * (0.4D + boss.m_217043_().m_188500_() * 0.6D);
                Vec3 source = muzzle.m_82520_(
                    Math.cos(angle) * radius,
                    (boss.m_217043_().m_188500_() - 0.5D) * radius,
                    Math.sin(angle) * radius);
                // Points each particle back at the muzzle, with speed rising from 0.02 to 0.08
                // over the charge.
                Vec3 velocity = muzzle.m_82546_(source).m_82541_().m_82490_(0.02D + progress * 0.06D);
                server.m_8767_(BrokenScriptRegistry.GLITCH_PARTICLE.get(), source.f_82479_, source.f_82480_, source.f_82481_, 1,
                    velocity.f_82479_, velocity.f_82480_, velocity.f_82481_, 0.0D);
            }
        }
        // Plays at ticks 35, 70, 105 and 140, with pitch rising from about 0.8 to 1.4.
        if (timer % 35 == 0) {
            boss.m_5496_(BrokenScriptRegistry.BOMB_FUSE.get(), 0.45F, 0.6F + (float) progress * 0.8F);
        }
        // From here the beam keeps this start and direction and no longer follows the target.
        if (timer == CHARGE_TICKS) {
            beamStart = muzzle;
            beamDirection = direction;
            if (visual != null && visual.m_6084_()) {
                visual.updateVisual(beamStart, beamDirection, 1.0F, true, (float) RANGE);
            }
            spawnCataclysmBeams(beamStart, beamDirection);
            corruptPath();
            boss.m_9236_().m_6263_(null, boss.m_20185_(), boss.m_20186_(), boss.m_20189_(),
                BrokenScriptRegistry.LASER_EX3_FIRE.get(), SoundSource.HOSTILE, 1.15F, 1.0F);
            boss.m_5496_(BrokenScriptRegistry.SHARD_STORM_CAST.get(), 0.9F, 0.45F);
            boss.m_5496_(BrokenScriptRegistry.BOMB_EXPLODE.get(), 0.72F, 0.7F);
        }
    }

    private void fire() {
        if (beamStart == null || beamDirection == null || !(boss.m_9236_() instanceof ServerLevel server)) {
            return;
        }
        if (visual != null && visual.m_6084_()) {
            visual.updateVisual(beamStart, beamDirection, 1.0F, true, (float) RANGE);
        }
        // Dead segments are dropped. If none remain, a fresh set is spawned at the frozen aim;
        // otherwise the survivors are switched on again each tick.
        cataclysmBeams.removeIf(beam -> !beam.m_6084_());
        if (cataclysmBeams.isEmpty()) {
            spawnCataclysmBeams(beamStart, beamDirection);
        } else {
            for (Death_Laser_Beam_Entity beam : cataclysmBeams) {
                beam.on = true;
            }
        }
        renderBeam(server);
        Vec3 end = beamStart.m_82549_(beamDirection.m_82490_(RANGE));
        // A coarse prefilter box along the beam, grown by 2 blocks; the projection test below
        // decides the actual hits.
        AABB bounds = new AABB(beamStart, end).m_82400_(2.0D);
        for (LivingEntity entity : server.m_6443_(LivingEntity.class, bounds, this::canHit)) {
            Vec3 relative = entity.m_146892_().m_82546_(beamStart);
            // Distance along the beam to the entity's eye. A negative value means the entity is
            // behind the muzzle, and such entities are skipped.
            double distance = relative.m_82526_(beamDirection);
            if (distance < 0.0D || distance > RANGE) {
                continue;
            }
            Vec3 closest = beamStart.m_82549_(beamDirection.m_82490_(distance));
            // A squared distance of 2.25 means within 1.5 blocks of the line. For example, an eye
            // 1 block off the line gives 1.0, which is a hit.
            if (closest.m_82557_(entity.m_146892_()) <= 2.25D) {
                entity.m_20256_(Vec3.f_82478_);
                entity.f_19864_ = true;
                // Damage lands only on even timer values, so an entity that stays in the beam
                // takes 20 hits of 3.
                if (timer % 2 == 0) {
                    CorruptedBlockProjectileEntity.dealAbsoluteDamage(entity, 3.0F);
                }
            }
        }
        if (timer % 10 == 0) {
            boss.m_5496_(BrokenScriptRegistry.SHARD_STORM_SHOOT.get(), 0.55F,
                0.55F + boss.m_217043_().m_188501_() * 0.25F);
        }
    }

    private void renderBeam(ServerLevel server) {
        DustParticleOptions purple = new DustParticleOptions(new Vector3f(0.55F, 0.0F, 0.85F), 0.42F);
        DustParticleOptions magenta = new DustParticleOptions(new Vector3f(0.95F, 0.0F, 0.55F), 0.34F);
        // Particles are sampled every 1.25 blocks, from 0 to 63.75, which gives 52 points. Adding
        // the tick parity shifts the magenta stripes each tick, so the beam appears to flicker.
        int flicker = timer & 1;
        for (double distance = 0.0D; distance <= RANGE; distance += 1.25D) {
            Vec3 point = beamStart.m_82549_(beamDirection.m_82490_(distance));
            server.m_8767_(((int) distance + flicker) % 3 == 0 ? magenta : purple,
                point.f_82479_, point.f_82480_, point.f_82481_, 1, 0.08D, 0.08D, 0.08D, 0.0D);
            if (((int) distance + timer) % 7 == 0) {
                server.m_8767_(BrokenScriptRegistry.GLITCH_PARTICLE.get(), point.f_82479_, point.f_82480_, point.f_82481_, 1,
                    0.04D, 0.04D, 0.04D, 0.0D);
            }
        }
    }

    private void spawnCataclysmBeams(Vec3 start, Vec3 direction) {
        if (!(boss.m_9236_() instanceof ServerLevel server)) {
            return;
        }
        // Remove segments from any unfinished prior cast before spawning.
        for (Death_Laser_Beam_Entity beam : cataclysmBeams) {
            if (beam.m_6084_()) beam.m_146870_();
        }
        cataclysmBeams.clear();

        // Yaw is atan2(z, x) in radians. The y component is clamped to [-1, 1] so that asin never
        // returns NaN when rounding pushes it slightly out of range.
        float yaw = (float) Math.atan2(direction.f_82481_, direction.f_82479_);
        float pitch = (float) Math.asin(Math.max(-1.0D, Math.min(1.0D, direction.f_82480_)));
        for (int segment = 0; segment < 3; segment++) {
            // Segments start 0, 29 and 58 blocks along the aim, and each receives BEAM_TICKS + 30
            // = 70 as its last constructor argument.
            Vec3 segmentStart = start.m_82549_(direction.m_82490_(segment * 29.0D));
            BrokenScriptCataclysmLaserEntity beam = new BrokenScriptCataclysmLaserEntity(
                BrokenScriptRegistry.BROKEN_SCRIPT_CATACLYSM_LASER.get(), server, boss,
                segmentStart.f_82479_, segmentStart.f_82480_, segmentStart.f_82481_, yaw, pitch, BEAM_TICKS + 30);
            if (server.m_7967_(beam)) {
                cataclysmBeams.add(beam);
            }
        }
    }

    private void corruptPath() {
        if (!(boss.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // broken collects a 3×3 cross-section at each step, and border collects the 5×5 ring
        // around it. A position in both sets is only removed, never corrupted.
        Set<BlockPos> broken = new HashSet<>();
        Set<BlockPos> border = new HashSet<>();
        int axis = dominantAxis(beamDirection);
        // Half-block steps keep a diagonal aim from skipping cells; positions that repeat collapse
        // in the sets.
        for (double distance = 0.5D; distance <= RANGE; distance += 0.5D) {
            BlockPos center = BlockPos.m_274446_(beamStart.m_82549_(beamDirection.m_82490_(distance)));
            addPlane(center, axis, 1, broken);
            addPlaneBorder(center, axis, border);
        }
        for (BlockPos pos : broken) {
            BlockState state = level.m_8055_(pos);
            if (canDestroy(level, pos, state)) {
                level.m_7471_(pos, false);
            }
        }
        for (BlockPos pos : border) {
            if (broken.contains(pos)) continue;
            BlockState state = level.m_8055_(pos);
            if (canDestroy(level, pos, state)) {
                // Flag 3 notifies neighbours and sends the change to clients.
                level.m_7731_(pos, BrokenScriptRegistry.BROKEN_SCRIPT_CORRUPTION.get().m_49966_(), 3);
            }
        }
    }

    private static int dominantAxis(Vec3 direction) {
        double x = Math.abs(direction.f_82479_);
        double y = Math.abs(direction.f_82480_);
        double z = Math.abs(direction.f_82481_);
        // Ties favour x, then y; for example, (0.6, 0.6, 0.5) gives 0.
        return x >= y && x >= z ? 0 : y >= z ? 1 : 2;
    }

    private static void addPlane(BlockPos center, int axis, int radius, Set<BlockPos> output) {
        // With radius 1 this adds a 3×3 square perpendicular to the dominant axis.
        for (int a = -radius; a <= radius; a++) for (int b = -radius; b <= radius; b++) {
            output.add(offsetPlane(center, axis, a, b));
        }
    }

    private static void addPlaneBorder(BlockPos center, int axis, Set<BlockPos> output) {
        for (int a = -2; a <= 2; a++) for (int b = -2; b <= 2; b++) {
            // Keeps only the outer ring of the 5×5 square, which is 16 positions.
            if (Math.abs(a) == 2 || Math.abs(b) == 2) output.add(offsetPlane(center, axis, a, b));
        }
    }

    /**
     * Maps a and b onto the two axes perpendicular to the dominant one; for axis 0 it offsets y
     * and z.
     */
    private static BlockPos offsetPlane(BlockPos center, int axis, int a, int b) {
        if (axis == 0) return center.m_7918_(0, a, b);
        if (axis == 1) return center.m_7918_(a, 0, b);
        return center.m_7918_(a, b, 0);
    }

    private static boolean canDestroy(ServerLevel level, BlockPos pos, BlockState state) {
        // Blocks with a negative hardness are never touched, and neither are existing corruption
        // blocks, so a repeat cast does not rewrite them.
        return !state.m_60795_() && !state.m_155947_() && state.m_60800_(level, pos) >= 0.0F
            && state.m_60734_() != BrokenScriptRegistry.BROKEN_SCRIPT_CORRUPTION.get();
    }

    private boolean canHit(LivingEntity entity) {
        // Excludes the boss, every BrokenScriptEntity and any clone, so the beam never harms its
        // own side.
        return entity.m_6084_() && entity != boss && !(entity instanceof BrokenScriptEntity)
            && !BrokenScriptCloneManager.isClone(entity);
    }

    private Vec3 muzzle() {
        // The point 1.8 blocks ahead of the boss's eyes along its view vector, where the charge
        // and the beam originate.
        return boss.m_146892_().m_82549_(boss.m_20154_().m_82490_(1.8D));
    }
}
