/*
 * Takes over the roaring blade's per-tick procedure: the head injection runs its own logic and
 * cancels on every path, so the original execute body never runs. State lives in the blade's
 * persistent data across ticks: a lifetime counter, owner and target UUIDs, a shootDelay countdown
 * with a locked dash point, and launch and flight counters. Each tick resolves owner and target,
 * then hovers the blade beside the target during the countdown, launches it toward the dash point,
 * or flies it on while easing its height toward the target. applyBladeDamage strikes living
 * entities in boxes ahead of and around the blade.
 */
package com.example.chaotic_world_content.mixin.roaring;

import com.example.chaotic_world_content.roaring.ShadowAttributeLookup;

import java.util.List;

import net.mcreator.roaring.entity.RoaringBladeEastEntity;
import net.mcreator.roaring.entity.RoaringBladeEntity;
import net.mcreator.roaring.entity.RoaringBladeNorthEntity;
import net.mcreator.roaring.entity.RoaringBladeNortheastEntity;
import net.mcreator.roaring.entity.RoaringBladeNorthwestEntity;
import net.mcreator.roaring.entity.RoaringBladeSoutheastEntity;
import net.mcreator.roaring.entity.RoaringBladeSouthwestEntity;
import net.mcreator.roaring.entity.RoaringBladeWestEntity;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.mcreator.roaring.procedures.RoaringBladeOnEntityTickUpdateProcedure", remap = false)
public class RoaringBladeOnEntityTickUpdateProcedureMixin {

    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void onExecute(Entity entity, CallbackInfo ci) {
        // Cancelling even on null keeps the original procedure from running without an entity.
        if (entity == null) {
            ci.cancel();
            return;
        }

        Level world = entity.m_9236_();
        // Owner and target are looked up through the ServerLevel below, so a call in any other
        // level is cancelled and does nothing.
        if (!(world instanceof ServerLevel)) {
            ci.cancel();
            return;
        }
        ServerLevel sl = (ServerLevel) world;

        // lifetime
        int lifetime = entity.getPersistentData().m_128451_("lifetime");
        // The count is stored before any exit, so it grows on every tick this runs; once it passes
        // 200 the blade is removed whatever phase it is in.
        lifetime += 1;
        entity.getPersistentData().m_128405_("lifetime", lifetime);
        if (lifetime > 200) {
            entity.m_146870_();
            ci.cancel();
            return;
        }

        // owner
        if (!entity.getPersistentData().m_128441_("ownerUUID")) {
            entity.m_146870_();
            ci.cancel();
            return;
        }
        Entity owner = sl.m_8791_(entity.getPersistentData().m_128342_("ownerUUID"));
        if (!(owner instanceof LivingEntity)) {
            entity.m_146870_();
            ci.cancel();
            return;
        }

        // target
        Entity target = null;
        // A stored targetUUID wins; only without one is a Mob owner's m_5448_ result used, and a
        // missing or non-living target removes the blade.
        if (entity.getPersistentData().m_128441_("targetUUID")) {
            target = sl.m_8791_(entity.getPersistentData().m_128342_("targetUUID"));
        } else if (owner instanceof Mob) {
            target = ((Mob) owner).m_5448_();
        }
        if (target == null || !(target instanceof LivingEntity)) {
            entity.m_146870_();
            ci.cancel();
            return;
        }

        //
        // launch timing logic + persistent flags
        //

        int shootDelay = entity.getPersistentData().m_128451_("shootDelay");
        boolean hasLaunched = entity.getPersistentData().m_128471_("hasLaunched");
        boolean stoppedLocking = entity.getPersistentData().m_128471_("stoppedLocking");
        int flightTime = entity.getPersistentData().m_128451_("flightTime");

        // The offsets shift the hovering blade sideways from the target on X and Z only; its
        // height always follows the target plus 1.0.
        double offsetX = entity.getPersistentData().m_128459_("lockOffsetX");
        double offsetZ = entity.getPersistentData().m_128459_("lockOffsetZ");

        // If NOT yet launched, run precast delay + tracking at correct vertical height
        if (!hasLaunched && shootDelay > 0) {
            // Precast phase: each tick lowers shootDelay by one and returns, so no flight movement
            // or damage happens before launch.
            shootDelay -= 1;
            entity.getPersistentData().m_128405_("shootDelay", shootDelay);

            // lock dash target a few ticks before launch
            if (shootDelay == 4 && !stoppedLocking) {
                // On the tick the countdown reaches 4, the target's position raised by 1.0 becomes
                // the dash point and tracking stops. Starting from 10, the blade tracks while the
                // count is 9 down to 5, then freezes for 4 to 0. A countdown starting at 4 or
                // lower never locks, so the stored dash point is used.
                stoppedLocking = true;
                entity.getPersistentData().m_128379_("stoppedLocking", true);

                entity.getPersistentData().m_128347_("dashTargetX", target.m_20185_());
                // aim at mob height
                entity.getPersistentData().m_128347_("dashTargetY", target.m_20186_() + 1.0);
                entity.getPersistentData().m_128347_("dashTargetZ", target.m_20189_());
            }

            // if still tracking, snap to target axis but maintain hover height
            if (!stoppedLocking) {
                double x = target.m_20185_() + offsetX;
                double y = target.m_20186_() + 1.0;
                double z = target.m_20189_() + offsetZ;
                entity.m_6034_(x, y, z);
            }

            // Motion is cleared on every precast tick so the hovering blade does not drift between
            // placements.
            entity.m_20256_(Vec3.f_82478_);
            entity.m_20242_(true);

            ci.cancel();
            return;
        }

        // Launch zero frame
        if (!hasLaunched && shootDelay <= 0) {
            // Launch tick: the velocity aims from the blade at the locked dash point with length
            // 4.0.
            double dx = entity.getPersistentData().m_128459_("dashTargetX");
            double dy = entity.getPersistentData().m_128459_("dashTargetY");
            double dz = entity.getPersistentData().m_128459_("dashTargetZ");

            Vec3 dir = new Vec3(
                    dx - entity.m_20185_(),
                    dy - entity.m_20186_(),
                    dz - entity.m_20189_()
            ).m_82541_().m_82490_(4.0);

            sl.m_5594_(null, entity.m_20183_(), SoundEvent.m_262824_(new ResourceLocation("roaring:entity.knight.slash")), SoundSource.HOSTILE, 1.0f, 1.5f);

            entity.m_20256_(dir);
            entity.getPersistentData().m_128379_("hasLaunched", true);
            entity.m_20242_(true);
            // flightTime starts again at 0 here and is raised later in this same tick, so the
            // launch tick counts as flight tick 1.
            entity.getPersistentData().m_128405_("flightTime", 0);

            // There is no return, so the launch tick goes on to homing, movement and damage below.
            hasLaunched = true;
        }

        //
        // Homing if target alive (adjust Y to match mob height)
        //

        if (hasLaunched && target.m_6084_()) {
            double newX = entity.m_20185_();
            double newY = entity.m_20186_();
            double newZ = entity.m_20189_();

            // Only the height is eased, closing a quarter of the gap each tick. A blade at 60 with
            // its target at 64 moves to 60 + (65 - 60) * 0.25 = 61.25.
            double targetY = target.m_20186_() + 1.0;
            double ySpeed = 0.25;
            newY = newY + (targetY - newY) * ySpeed;

            entity.m_6034_(newX, newY, newZ);
        }

        //
        // sweep flight movement
        //

        flightTime = entity.getPersistentData().m_128451_("flightTime");
        flightTime += 1;
        entity.getPersistentData().m_128405_("flightTime", flightTime);

        Vec3 motion = entity.m_20184_();
        Vec3 pos = entity.m_20182_();

        // The blade moves by its motion here, but the damage boxes below are built from pos, its
        // position before this move.
        entity.m_146884_(pos.m_82549_(motion));

        // Below the 1.0e-4 threshold the facing from m_20156_ is used, so a near-still blade still
        // gets a forward box.
        Vec3 dir = (motion.m_82556_() > 1.0e-4) ? motion.m_82541_() : entity.m_20156_();
        int stepSamples = 3;
        for (int i = 0; i < stepSamples; i++) {
            // Samples sit at t = 0, 1/3 and 2/3 of this tick's motion, spreading the checks along
            // the path.
            double t = i / (double) stepSamples;
            Vec3 sample = pos.m_82549_(motion.m_82490_(t));

            // Each box is centred 1.5 ahead of its sample and is 1.4 wide, 1.6 tall and 1.4 deep.
            // An entity inside several boxes is damaged once per box.
            Vec3 front = sample.m_82549_(dir.m_82490_(1.5));
            AABB bb = new AABB(front.f_82479_ - 0.7, front.f_82480_ - 0.8, front.f_82481_ - 0.7,
                    front.f_82479_ + 0.7, front.f_82480_ + 0.8, front.f_82481_ + 0.7);

            applyBladeDamage(sl, entity, owner, bb);
        }

        // linger box
        AABB bb = entity.m_20191_().m_82400_(0.452);
        // The blade's own bounds grown by 0.452 also strike entities right beside it.
        applyBladeDamage(sl, entity, owner, bb);

        // despawn
        if (flightTime > 38) {
            // Removal comes on the 39th flight tick, counting the launch tick.
            entity.m_146870_();
        }

        ci.cancel();
    }

    /**
     * Runs once per box, striking each living entity in bb except the owner and the eight roaring
     * blade types, so blades never hit one another.
     */
    private static void applyBladeDamage(ServerLevel sl, Entity entity, Entity owner, AABB bb) {
        List<Entity> hits = sl.m_6249_(entity, bb, e -> {
            if (!(e instanceof LivingEntity)) return false;
            if (e == owner) return false;
            if (e instanceof RoaringBladeEntity) return false;
            if (e instanceof RoaringBladeNorthEntity) return false;
            if (e instanceof RoaringBladeEastEntity) return false;
            if (e instanceof RoaringBladeWestEntity) return false;
            if (e instanceof RoaringBladeNortheastEntity) return false;
            if (e instanceof RoaringBladeNorthwestEntity) return false;
            if (e instanceof RoaringBladeSoutheastEntity) return false;
            if (e instanceof RoaringBladeSouthwestEntity) return false;
            return true;
        });

        for (Entity target : hits) {
            LivingEntity hit = (LivingEntity) target;

            // A level of 0 or below counts as 1. Damage is 5 + 5 * level before the owner's
            // multiplier, so level 3 gives 20.
            int spellLevel = entity.getPersistentData().m_128451_("spellLevel");
            if (spellLevel <= 0) spellLevel = 1;

            float damage = 5.0f + 5.0f * spellLevel;

            // Uses the roaring:dark damage type, with the blade as direct source and the owner as
            // the causing entity.
            DamageSource src = new DamageSource(
                    sl.m_9598_()
                            .m_175515_(Registries.f_268580_)
                            .m_246971_(ResourceKey
                                    .m_135785_(Registries.f_268580_, new ResourceLocation("roaring:dark"))),
                    entity,
                    owner != null ? owner : entity
            );

            if (owner instanceof LivingEntity liv) {
                damage *= ShadowAttributeLookup.damageMultiplier(liv);
            }

            hit.m_6469_(src, damage);

            // Knockback adds the horizontal part of a 0.25-long push away from the blade, plus a
            // fixed 0.2 upward, to the hit entity's motion.
            Vec3 push = hit.m_20182_().m_82546_(entity.m_20182_()).m_82541_().m_82490_(0.25);
            hit.m_20256_(hit.m_20184_().m_82520_(push.f_82479_, 0.2, push.f_82481_));
            hit.f_19812_ = true;
        }
    }
}
