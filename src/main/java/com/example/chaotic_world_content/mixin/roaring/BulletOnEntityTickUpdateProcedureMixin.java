/*
 * Replaces the per-tick logic of a Roaring bullet entity with server-side homing. Each tick ages
 * the bullet, emits a trail particle and resolves its owner and a target. It then steers toward a
 * lock point refreshed every few ticks, moves the bullet by its velocity and damages the first
 * valid entity it touches. All state lives in the entity's persistent data under keys such as
 * lifeTime, targetUUID, homingTick and lockX/Y/Z, so it carries across ticks. The original
 * procedure is cancelled on every path.
 */
package com.example.chaotic_world_content.mixin.roaring;

import com.example.chaotic_world_content.roaring.ShadowAttributeLookup;

import java.util.List;

import net.mcreator.roaring.init.RoaringModParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.mcreator.roaring.procedures.BulletOnEntityTickUpdateProcedure", remap = false)
public class BulletOnEntityTickUpdateProcedureMixin {

	@Inject(method = "execute", at = @At("HEAD"), cancellable = true)
	private static void onExecute(Entity entity, CallbackInfo ci) {
		// When the level is not a ServerLevel the original procedure is still cancelled, so
		// nothing runs there.
		Level level = entity.m_9236_();
		if (!(level instanceof ServerLevel serverLevel)) {
			ci.cancel();
			return;
		}

		// lifeTime counts calls, so the bullet is discarded on the 161st tick.
		int life = entity.getPersistentData().m_128451_("lifeTime") + 1;
		entity.getPersistentData().m_128405_("lifeTime", life);

		if (life > 160) {
			entity.m_146870_();
			ci.cancel();
			return;
		}

		entity.m_20242_(true);
		entity.m_20242_(true);
		entity.m_6842_(false);

		Vec3 motion = entity.m_20184_();
		double speed = motion.m_82553_();

		// The trail point sits behind the bullet, against its motion, by max(0.1, 1.5 × speed), so
		// even a slow bullet places it at least 0.1 back.
		Vec3 trailPos = entity.m_20182_()
				.m_82546_(motion.m_82541_().m_82490_(Math.max(0.1, speed * 1.5)));

		serverLevel.m_8767_(
				RoaringModParticleTypes.TRAIL.get(),
				trailPos.f_82479_,
				trailPos.f_82480_ + entity.m_20206_() * 0.5,
				trailPos.f_82481_,
				1,
				0,
				0,
				0,
				0
		);

		// With no owner id, or an owner not found in this level, the bullet keeps its trail but
		// neither homes, moves nor hits this tick.
		if (!entity.getPersistentData().m_128441_("ownerUUID")) {
			ci.cancel();
			return;
		}

		Entity owner = serverLevel.m_8791_(entity.getPersistentData().m_128342_("ownerUUID"));
		if (owner == null) {
			ci.cancel();
			return;
		}

		Entity target = null;

		// A stored target id wins; otherwise a Mob owner's m_5448_ is used.
		if (entity.getPersistentData().m_128441_("targetUUID")) {
			target = serverLevel.m_8791_(entity.getPersistentData().m_128342_("targetUUID"));
		} else if (owner instanceof Mob mobOwner) {
			target = mobOwner.m_5448_();
		}

		// If no live target other than the owner results, the nearest living entity is chosen. It
		// must lie in the bullet's box widened by 24.0 and be neither the owner nor an armour
		// stand, and its id is stored for later ticks.
		if (target == null || target == owner || !target.m_6084_()) {
			List<LivingEntity> potentialTargets = serverLevel.m_6443_(
					LivingEntity.class,
					entity.m_20191_().m_82400_(24.0),
					candidate -> candidate != owner && candidate.m_6084_() && !(candidate instanceof ArmorStand)
			);

			LivingEntity closest = null;
			double minDist = Double.MAX_VALUE;

			for (LivingEntity nearby : potentialTargets) {
				double dist = nearby.m_20280_(entity);
				if (dist < minDist) {
					minDist = dist;
					closest = nearby;
				}
			}

			if (closest != null) {
				target = closest;
				entity.getPersistentData().m_128362_("targetUUID", target.m_20148_());
			}
		}

		if (target != null && target != owner && target.m_6084_()) {
			// homingDelay defaults to 4 when unset and is saved back, so steering starts once
			// lifeTime reaches it.
			int homingDelay = entity.getPersistentData().m_128451_("homingDelay");
			if (homingDelay <= 0) {
				homingDelay = 4;
			}
			entity.getPersistentData().m_128405_("homingDelay", homingDelay);

			if (life >= homingDelay) {
				Vec3 bulletPos = entity.m_20182_();
				Vec3 currentVel = entity.m_20184_();
				// A near-zero velocity is replaced by a small push along z so the direction maths
				// below has a heading.
				if (currentVel.m_82556_() < 1.0e-6) {
					currentVel = new Vec3(0, 0, 0.1);
				}

				// The lock point is refreshed when homingTick reaches zero, then counts down from
				// 5, so the bullet re-aims every sixth tick and chases the stored point in
				// between. It aims 0.6 × m_20206_ above the target's position.
				int retargetCd = entity.getPersistentData().m_128451_("homingTick");
				if (retargetCd <= 0) {
					Vec3 targetPos = target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.6, 0.0);
					entity.getPersistentData().m_128347_("lockX", targetPos.f_82479_);
					entity.getPersistentData().m_128347_("lockY", targetPos.f_82480_);
					entity.getPersistentData().m_128347_("lockZ", targetPos.f_82481_);
					entity.getPersistentData().m_128405_("homingTick", 5);
				} else {
					entity.getPersistentData().m_128405_("homingTick", retargetCd - 1);
				}

				Vec3 lockPos = new Vec3(
						entity.getPersistentData().m_128459_("lockX"),
						entity.getPersistentData().m_128459_("lockY"),
						entity.getPersistentData().m_128459_("lockZ")
				);

				Vec3 toLock = lockPos.m_82546_(bulletPos);
				double distance = toLock.m_82553_();
				Vec3 desiredDir = toLock.m_82541_();

				double baseSpeed = 0.39;
				// Steering is stronger while the bullet is more than 5.5 from the lock point.
				double steeringStrength = distance > 5.5 ? 0.30 : 0.20;
				double verticalStrength = 0.12;
				double angleDiff = currentVel.m_82541_().m_82526_(desiredDir);
				double turnIntensity = 1.0 - angleDiff;
				// turnIntensity is 1 minus angleDiff. With angleDiff 1 the speed stays 0.39, with
				// 0 it is 0.39 × 0.8 + 0.12 = 0.432, and with −1 it is 0.474.
				double dynamicSpeed = baseSpeed * (1.0 - turnIntensity * 0.20) + turnIntensity * 0.12;

				Vec3 blendedDir = currentVel.m_82541_()
						.m_165921_(desiredDir, steeringStrength)
						.m_82541_();

				// Vertical speed is 0.12 of the height gap, capped at ±0.25; a gap of 3 gives
				// 0.36, which is cut to 0.25.
				double dy = lockPos.f_82480_ - bulletPos.f_82480_;
				double vy = dy * verticalStrength;
				vy = Math.max(-0.25, Math.min(0.25, vy));

				// Only x and z of the blended direction are kept, scaled by dynamicSpeed, so
				// vertical motion comes solely from vy.
				Vec3 newVel = new Vec3(
						blendedDir.f_82479_ * dynamicSpeed,
						vy,
						blendedDir.f_82481_ * dynamicSpeed
				);
				entity.m_20256_(newVel);

				// Yaw follows the new horizontal velocity, offset by 90 degrees, and is written
				// through m_146922_, f_19859_ and m_5616_ alike.
				float yaw = (float) (Math.toDegrees(Math.atan2(newVel.f_82481_, newVel.f_82479_)) - 90.0);
				entity.m_146922_(yaw);
				entity.f_19859_ = yaw;
				entity.m_5616_(yaw);
			}
		}

		// Position is advanced by hand by the current velocity, whether or not homing changed it
		// this tick.
		Vec3 vel = entity.m_20184_();
		entity.m_6034_(
				entity.m_20185_() + vel.f_82479_,
				entity.m_20186_() + vel.f_82480_,
				entity.m_20189_() + vel.f_82481_
		);

		// Hit candidates are living entities in the box widened by 0.45, other than the owner and
		// any entity whose m_6095_ matches the bullet's.
		AABB hitbox = entity.m_20191_().m_82400_(0.45);
		List<Entity> hits = serverLevel.m_6249_(
				entity,
				hitbox,
				candidate -> candidate instanceof LivingEntity
						&& candidate != owner
						&& candidate.m_6095_() != entity.m_6095_()
		);

		if (!hits.isEmpty()) {
			for (Entity hit : hits) {
				LivingEntity victim = (LivingEntity) hit;
				// Victims failing m_6084_, or with f_19802_ above zero, are skipped.
				if (!victim.m_6084_() || victim.f_19802_ > 0) {
					continue;
				}

				int spellLevel = entity.getPersistentData().m_128451_("spellLevel");
				if (spellLevel <= 0) {
					spellLevel = 1;
				}

				// Damage is 6 plus 6 per spell level, with a missing or non-positive level treated
				// as 1. Level 1 deals 12 and level 3 deals 24, before any multiplier for a living
				// owner.
				float damage = 6.0f + (6.0f * spellLevel);

				// The roaring:dark damage type is looked up from the registry, with the bullet as
				// direct source and the owner as causing entity.
				DamageSource ds = new DamageSource(
						serverLevel.m_9598_().m_175515_(Registries.f_268580_)
								.m_246971_(ResourceKey.m_135785_(
										Registries.f_268580_,
										new ResourceLocation("roaring:dark")
								)),
						entity,
						owner
				);

				if (owner instanceof LivingEntity livingOwner) {
					damage *= ShadowAttributeLookup.damageMultiplier(livingOwner);
				}

				// The first qualifying victim takes the hit and the bullet is removed, so each
				// bullet damages at most one entity.
				victim.m_6469_(ds, damage);
				entity.m_146870_();
				ci.cancel();
				return;
			}
		}

		ci.cancel();
	}
}
