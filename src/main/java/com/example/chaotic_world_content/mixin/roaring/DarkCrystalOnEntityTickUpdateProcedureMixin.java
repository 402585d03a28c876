/*
 * Replaces the dark crystal's tick procedure with logic that runs only on the server and keeps all
 * of its state in the entity's persistent data. Each call first advances the "life" counter and
 * resolves the owner from "ownerUUID". It then picks exactly one phase: a pending ground
 * detonation, a pull-back toward the owner, or free flight along the stored vx/vy/vz velocity.
 * Flight and pull-back both call handleCrystalCollision every tick. Pull-back ends in
 * explodeAround after 30 ticks, and hitting a block during flight hands control to
 * handleGroundDetonation on the following ticks.
 */
package com.example.chaotic_world_content.mixin.roaring;

import com.example.chaotic_world_content.roaring.ShadowAttributeLookup;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

import net.mcreator.roaring.entity.RoaringKnightEntity;
import net.mcreator.roaring.entity.StarShardEntity;
import net.mcreator.roaring.init.RoaringModEntities;
import net.mcreator.roaring.init.RoaringModParticleTypes;
import net.mcreator.roaring.procedures.DarkCrystalExplosionPlayerProcedure;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.mcreator.roaring.procedures.DarkCrystalOnEntityTickUpdateProcedure", remap = false)
public class DarkCrystalOnEntityTickUpdateProcedureMixin {

    // Replaces the original tick procedure entirely; it is always cancelled.
    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void onExecute(Entity entity, CallbackInfo ci) {
        // On a non-server level the procedure is cancelled without touching any state, so
        // counters, damage and spawns advance only on the server.
        Level level = entity.m_9236_();
        if (!(level instanceof ServerLevel serverLevel)) {
            ci.cancel();
            return;
        }

        // The counter is written back before the cutoff test and before any phase runs, so every
        // phase counts toward the same limit of 200 handled ticks.
        int life = entity.getPersistentData().m_128451_("life") + 1;
        entity.getPersistentData().m_128405_("life", life);
        if (life > 200) {
            entity.m_146870_();
            ci.cancel();
            return;
        }

        // A crystal ends at once if it has no "ownerUUID" or its owner is no longer found as a
        // LivingEntity in this level, so every later phase can rely on a live knight.
        if (!entity.getPersistentData().m_128441_("ownerUUID")) {
            entity.m_146870_();
            ci.cancel();
            return;
        }

        UUID ownerId = entity.getPersistentData().m_128342_("ownerUUID");
        Entity owner = serverLevel.m_8791_(ownerId);
        if (!(owner instanceof LivingEntity knight)) {
            entity.m_146870_();
            ci.cancel();
            return;
        }

        // The order of these checks matters: a pending detonation wins over pull-back, and both
        // return before the free-flight movement below, so a crystal that has landed stays put.
        if (entity.getPersistentData().m_128471_("detonationPending")) {
            handleGroundDetonation(serverLevel, entity);
            ci.cancel();
            return;
        }

        if (entity.getPersistentData().m_128471_("pullingBack")) {
            handlePullback(serverLevel, entity, knight);
            handleCrystalCollision(serverLevel, entity, knight);
            ci.cancel();
            return;
        }

        // From here on, flight is driven only by the stored velocity, which is why the position is
        // set directly each tick instead of relying on the entity's own motion.
        entity.f_19794_ = true;
        entity.m_20242_(true);

        double vx = entity.getPersistentData().m_128459_("vx");
        double vy = entity.getPersistentData().m_128459_("vy");
        double vz = entity.getPersistentData().m_128459_("vz");
        Vec3 vel = new Vec3(vx, vy, vz);
        // A near-zero stored velocity, for example vx = vy = vz = 0, becomes 0.2 per tick along
        // +Z, so the crystal never hangs in place until its lifetime runs out.
        if (vel.m_82553_() < 1.0e-6) vel = new Vec3(0, 0, 0.2);
        Vec3 newPos = entity.m_20182_().m_82549_(vel);
        entity.m_20256_(vel);
        entity.m_6034_(newPos.f_82479_, newPos.f_82480_, newPos.f_82481_);

        // The distance is measured after this tick's move; beyond 46 blocks from the owner the
        // crystal ends without any explosion or damage.
        if (entity.m_20270_(knight) > 46.0F) {
            entity.m_146870_();
            ci.cancel();
            return;
        }

        // Collision runs after the move, so hits are tested at the new position. An entity the
        // crystal overlaps for several ticks is damaged on each of those ticks.
        handleCrystalCollision(serverLevel, entity, knight);

        // A block at the crystal's position for which m_60795_ is false arms the detonation. The
        // delay is reset to 0 here and handleGroundDetonation first increments it on the next
        // tick, so the burst comes five ticks after landing.
        boolean hitGround = !serverLevel.m_8055_(entity.m_20183_()).m_60795_();
        if (hitGround) {
            entity.getPersistentData().m_128379_("detonationPending", true);
            entity.getPersistentData().m_128405_("detonationDelay", 0);
            entity.m_20256_(Vec3.f_82478_);
        }

        ci.cancel();
    }

    /**
     * Damages every living entity inside the crystal's box grown by 0.4, except the owner and any
     * RoaringKnightEntity. Damage is 5 + 5 × spellLevel, with a spellLevel below 1 treated as 1;
     * level 3 gives 20. When the owner is living, that value is scaled by
     * ShadowAttributeLookup.damageMultiplier. The source uses the "roaring:dark" type, with the
     * crystal as direct cause and the owner, or else the crystal, as attacker.
     */
    private static void handleCrystalCollision(ServerLevel level, Entity entity, Entity owner) {
        List<Entity> affected = level.m_6249_(
                entity,
                entity.m_20191_().m_82400_(0.4),
                e -> e instanceof LivingEntity && e != entity
        );

        // The owner is excluded by the stored UUID rather than by the passed owner reference; if
        // the key is absent, no one is skipped on this test.
        UUID ownerUUID = entity.getPersistentData().m_128441_("ownerUUID") ? entity.getPersistentData().m_128342_("ownerUUID") : null;

        for (Entity e : affected) {
            if (ownerUUID != null && e.m_20148_().equals(ownerUUID)) continue;
            // Every knight is spared, even one that is not this crystal's owner.
            if (e instanceof RoaringKnightEntity) continue;

            if (e instanceof LivingEntity living) {
                int spellLevel = entity.getPersistentData().m_128451_("spellLevel");
                if (spellLevel <= 0) spellLevel = 1;

                float damage = 5.0f + 5.0f * spellLevel;

                DamageSource ds = new DamageSource(
                        level.m_9598_().m_175515_(Registries.f_268580_)
                                .m_246971_(ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("roaring:dark"))),
                        entity,
                        owner != null ? owner : entity
                );

                if (owner instanceof LivingEntity livingOwner) {
                    damage *= ShadowAttributeLookup.damageMultiplier(livingOwner);
                }

                living.m_6469_(ds, damage);
            }
        }
    }

    /**
     * Moves the crystal one step per tick toward a point 1.2 above the knight and counts the steps
     * in "pullTimer". The speed is 0.03 + 0.03 × distance, capped at 0.14. At 2 blocks it moves
     * 0.09; from about 3.67 blocks out it moves the full 0.14, so it slows as it closes in.
     */
    private static void handlePullback(ServerLevel level, Entity entity, LivingEntity knight) {
        int pullTimer = entity.getPersistentData().m_128451_("pullTimer") + 1;
        entity.getPersistentData().m_128405_("pullTimer", pullTimer);

        Vec3 toKnight = knight.m_20182_().m_82520_(0, 1.2, 0).m_82546_(entity.m_20182_());
        double distance = toKnight.m_82553_();
        Vec3 dir = toKnight.m_82541_();

        double speed = Math.min(0.14, 0.03 + distance * 0.03);
        Vec3 move = dir.m_82490_(speed);

        entity.m_20256_(move);
        entity.m_6034_(entity.m_20185_() + move.f_82479_, entity.m_20186_() + move.f_82480_, entity.m_20189_() + move.f_82481_);

        // On roughly 60% of ticks, one CHARGE particle is spawned at the crystal with a small
        // random velocity of up to ±0.05 per axis.
        if (level.f_46441_.m_188501_() < 0.6f) {
            level.m_8767_(
                    RoaringModParticleTypes.CHARGE.get(),
                    entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                    1,
                    (level.f_46441_.m_188500_() - 0.5) * 0.1,
                    (level.f_46441_.m_188500_() - 0.5) * 0.1,
                    (level.f_46441_.m_188500_() - 0.5) * 0.1,
                    0.0
            );
        }

        // pullTimer equals 1 only on the first pull-back tick, so
        // DarkCrystalExplosionPlayerProcedure runs once per crystal.
        if (pullTimer == 1) {
            DarkCrystalExplosionPlayerProcedure.execute(entity);
        }

        // From the 30th pull-back tick the crystal explodes; explodeAround ends it, so pull-back
        // spans ticks 1 to 30 of its own timer.
        if (pullTimer >= 30) {
            explodeAround(level, entity);
        }
    }

    /**
     * Plays the explode sound, then damages living entities in the box grown by 0.45, using the
     * same formula and exclusions as handleCrystalCollision. It then sprays 12 CHARGE particles,
     * may launch star shards, and finally ends the crystal. The owner is looked up here by UUID
     * instead of being passed in.
     */
    private static void explodeAround(ServerLevel level, Entity entity) {
        SoundEvent sound = SoundEvent.m_262824_(new ResourceLocation("roaring:generic.dark_prism.explode"));
        level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), sound, SoundSource.HOSTILE, 1.2f, 1.0f);

        UUID ownerUUID = entity.getPersistentData().m_128441_("ownerUUID") ? entity.getPersistentData().m_128342_("ownerUUID") : null;
        List<Entity> affected = level.m_6249_(
                entity,
                entity.m_20191_().m_82400_(0.45),
                e -> e instanceof LivingEntity && e != entity
        );

        for (Entity e : affected) {
            if (ownerUUID != null && e.m_20148_().equals(ownerUUID)) continue;
            if (e instanceof RoaringKnightEntity) continue;

            if (e instanceof LivingEntity living) {
                int spellLevel = entity.getPersistentData().m_128451_("spellLevel");
                if (spellLevel <= 0) spellLevel = 1;

                float damage = 5.0f + 5.0f * spellLevel;

                // The lookup repeats for each target but yields the same owner each time; with no
                // owner, the crystal itself is credited as attacker and no multiplier applies.
                Entity owner = ownerUUID != null ? level.m_8791_(ownerUUID) : null;
                DamageSource ds = new DamageSource(
                        level.m_9598_().m_175515_(Registries.f_268580_)
                                .m_246971_(ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("roaring:dark"))),
                        entity,
                        owner != null ? owner : entity
                );

                if (owner instanceof LivingEntity livingOwner) {
                    damage *= ShadowAttributeLookup.damageMultiplier(livingOwner);
                }

                living.m_6469_(ds, damage);
            }
        }

        for (int i = 0; i < 12; i++) {
            double px = entity.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * 1.2;
            double py = entity.m_20186_() + level.f_46441_.m_188500_() * 1.0;
            double pz = entity.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * 1.2;
            double vx = (level.f_46441_.m_188500_() - 0.5) * 0.4;
            // Subtracting 0.2 instead of 0.5 biases the vertical velocity upward: it ranges from
            // -0.08 to 0.32, while the horizontal components range from -0.2 to 0.2.
            double vy = (level.f_46441_.m_188500_() - 0.2) * 0.4;
            double vz = (level.f_46441_.m_188500_() - 0.5) * 0.4;
            level.m_8767_(
                    RoaringModParticleTypes.CHARGE.get(),
                    px, py, pz,
                    1,
                    vx, vy, vz,
                    0.0
            );
        }

        // The flag is set before the 50% roll, so the burst is attempted at most once per crystal,
        // and a failed roll is never retried.
        if (!entity.getPersistentData().m_128471_("starshardBurstDone")) {
            entity.getPersistentData().m_128379_("starshardBurstDone", true);

            if (level.f_46441_.m_188501_() < 0.5f) {
                double sx = entity.m_20185_();
                double sy = entity.m_20186_() + 0.35;
                double sz = entity.m_20189_();

                // There are four horizontal directions (-Z, +Z, -X, +X), so a successful burst
                // launches four shards in a cross from 0.35 above the crystal.
                Vec3[] dirs = new Vec3[]{
                        new Vec3(0, 0, -1),
                        new Vec3(0, 0, 1),
                        new Vec3(-1, 0, 0),
                        new Vec3(1, 0, 0)
                };

                Entity owner = ownerUUID != null ? level.m_8791_(ownerUUID) : null;

                for (Vec3 d : dirs) {
                    StarShardEntity shard = new StarShardEntity(RoaringModEntities.STAR_SHARD.get(), level);
                    shard.m_6034_(sx, sy, sz);

                    // Assigns the shard's owner through reflection; failures are ignored.
                    if (owner instanceof LivingEntity le) {
                        try {
                            Method m = StarShardEntity.class.getMethod("m_5602_", Entity.class);
                            m.invoke(shard, le);
                        } catch (Exception ignored) {
                        }
                    }

                    shard.m_20242_(true);
                    shard.f_19794_ = true;

                    try {
                        shard.f_36705_ = AbstractArrow.Pickup.DISALLOWED;
                    } catch (Exception ignored) {
                    }

                    shard.m_36781_(5.0);
                    shard.m_36767_((byte) 0);

                    // Each shard is launched along its direction using 0.6 and 0.0 as the last two
                    // arguments, then added to the level.
                    shard.m_6686_(d.f_82479_, d.f_82480_, d.f_82481_, 0.6f, 0.0f);
                    level.m_7967_(shard);
                }
            }
        }

        entity.m_146870_();
    }

    /**
     * Holds the landed crystal still, counting ticks in "detonationDelay". At a delay of 5 it
     * plays the explode sound once, guarded by "soundPlayed", and spawns 7 plus m_188503_(3)
     * EXPLOSION particles. It then ends the crystal, so this phase fires its burst only once. This
     * path deals no damage itself; any hits happened through handleCrystalCollision during flight.
     */
    private static void handleGroundDetonation(ServerLevel level, Entity entity) {
        int delay = entity.getPersistentData().m_128451_("detonationDelay") + 1;
        entity.getPersistentData().m_128405_("detonationDelay", delay);

        entity.m_20256_(Vec3.f_82478_);

        if (delay >= 5) {
            if (!entity.getPersistentData().m_128471_("soundPlayed")) {
                entity.getPersistentData().m_128379_("soundPlayed", true);
                SoundEvent sound = SoundEvent.m_262824_(new ResourceLocation("roaring:generic.dark_prism.explode"));
                level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), sound, SoundSource.HOSTILE, 1.0f, 1.0f);
            }

            int count = 7 + level.f_46441_.m_188503_(3);
            for (int i = 0; i < count; i++) {
                double px = entity.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * 0.8;
                double py = entity.m_20186_() + level.f_46441_.m_188500_() * 0.5;
                double pz = entity.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * 0.8;
                double vx = (level.f_46441_.m_188500_() - 0.5) * 0.1;
                double vy = level.f_46441_.m_188500_() * 0.1;
                double vz = (level.f_46441_.m_188500_() - 0.5) * 0.1;
                level.m_8767_(RoaringModParticleTypes.EXPLOSION.get(), px, py, pz, 1, vx, vy, vz, 0.0);
            }

            entity.m_146870_();
        }
    }
}
