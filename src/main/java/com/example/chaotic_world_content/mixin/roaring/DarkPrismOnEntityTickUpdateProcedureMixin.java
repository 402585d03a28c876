/*
 * Replaces the dark prism's tick procedure with server-side logic whose state lives in persistent
 * data. A "lifetime" counter caps the prism at 120 handled ticks, and it holds still for the first
 * 10 of them. After that it falls 0.45 per tick until it is inside a block or touching a living
 * entity other than its owner or another prism. Five delay ticks later it damages the first entity
 * it touched, then plays a sound, bursts particles and ends.
 */
package com.example.chaotic_world_content.mixin.roaring;

import com.example.chaotic_world_content.roaring.ShadowAttributeLookup;

import java.util.List;
import java.util.UUID;

import net.mcreator.roaring.entity.DarkPrismEntity;
import net.mcreator.roaring.init.RoaringModParticleTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.mcreator.roaring.procedures.DarkPrismOnEntityTickUpdateProcedure", remap = false)
public class DarkPrismOnEntityTickUpdateProcedureMixin {

    // Replaces the original tick procedure entirely; it is always cancelled.
    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void onExecute(Entity entity, CallbackInfo ci) {
        // A null entity is rejected first, and the handler cancels on every path, so the target
        // body never runs.
        if (entity == null) {
            ci.cancel();
            return;
        }
        Level level = entity.m_9236_();
        if (!(level instanceof ServerLevel serverLevel)) {
            ci.cancel();
            return;
        }

        // The counter is incremented and stored before the cutoff, so the prism lives through at
        // most 120 handled ticks whatever phase it is in.
        int life = entity.getPersistentData().m_128451_("lifetime") + 1;
        entity.getPersistentData().m_128405_("lifetime", life);

        if (life > 120) {
            entity.m_146870_();
            ci.cancel();
            return;
        }

        entity.m_20242_(true);
        entity.f_19794_ = true;

        // During ticks 1 to 10 the prism only clears its motion: it does not fall and makes no
        // collision checks.
        if (life <= 10) {
            entity.m_20256_(Vec3.f_82478_);
            ci.cancel();
            return;
        }

        // Movement happens only before a detonation is armed, so an armed prism stays frozen where
        // it struck.
        if (!entity.getPersistentData().m_128471_("detonationPending")) {
            Vec3 motion = new Vec3(0, -0.45, 0);
            entity.m_20256_(motion);
            entity.m_146884_(entity.m_20182_().m_82549_(motion));
        }

        // The owner is optional here. Without one, hits still count, and the prism itself is
        // credited as the attacker.
        Entity owner = null;
        if (entity.getPersistentData().m_128441_("ownerUUID")) {
            UUID ownerID = entity.getPersistentData().m_128342_("ownerUUID");
            owner = serverLevel.m_8791_(ownerID);
        }

        if (!entity.getPersistentData().m_128471_("detonationPending")) {
            // The box is the prism's own box grown by 0.72 on each axis. If the owner is null, the
            // owner test in the filter excludes nothing.
            AABB hitbox = entity.m_20191_().m_82377_(0.72, 0.72, 0.72);

            Entity finalOwner = owner;
            List<Entity> hitEntities = serverLevel.m_6249_(entity, hitbox, e ->
                    e instanceof LivingEntity &&
                            e != entity &&
                            e != finalOwner &&
                            !(e instanceof DarkPrismEntity)
            );

            BlockPos blockPos = entity.m_20183_();
            boolean inBlock = !serverLevel.m_8055_(blockPos).m_60795_();

            // The block test uses the position after this tick's fall. Either a block or any
            // qualifying entity arms the detonation.
            if (inBlock || !hitEntities.isEmpty()) {
                entity.getPersistentData().m_128379_("detonationPending", true);
                entity.getPersistentData().m_128405_("detonationDelay", 0);

                if (!hitEntities.isEmpty()) {
                    entity.getPersistentData().m_128379_("detonationHitEntity", true);
                    // Only the first entity in the list is recorded. Even if several are inside
                    // the box, only that one can take damage later.
                    Entity firstHit = hitEntities.get(0);
                    entity.getPersistentData().m_128362_("detonationTarget", firstHit.m_20148_());
                } else {
                    entity.getPersistentData().m_128379_("detonationHitEntity", false);
                }

                entity.m_20256_(Vec3.f_82478_);
            }
        }

        // On the arming tick the delay is set to 0 and immediately raised to 1 here. It therefore
        // reaches 5 four ticks later, one tick sooner than the crystal's ground detonation.
        if (entity.getPersistentData().m_128471_("detonationPending")) {
            int delay = entity.getPersistentData().m_128451_("detonationDelay") + 1;
            entity.getPersistentData().m_128405_("detonationDelay", delay);

            entity.m_20256_(Vec3.f_82478_);

            if (delay >= 5) {
                boolean hitEntity = entity.getPersistentData().m_128471_("detonationHitEntity");
                if (hitEntity && entity.getPersistentData().m_128441_("detonationTarget")) {
                    UUID targetId = entity.getPersistentData().m_128342_("detonationTarget");
                    Entity target = serverLevel.m_8791_(targetId);
                    // The target is looked up again at detonation time. If it has left the level,
                    // or it is the owner, no damage is dealt, but the sound and particles still
                    // play.
                    if (target instanceof LivingEntity living && target != owner) {
                        int spellLevel = entity.getPersistentData().m_128451_("spellLevel");
                        if (spellLevel <= 0) spellLevel = 1;

                        // Damage uses the same formula as the crystal: 5 + 5 × spellLevel with a
                        // minimum level of 1, so level 2 gives 15 before
                        // ShadowAttributeLookup.damageMultiplier is applied.
                        float damage = 5.0f + 5.0f * spellLevel;

                        DamageSource ds = new DamageSource(
                                serverLevel.m_9598_().m_175515_(Registries.f_268580_)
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

                // The "soundPlayed" guard is stored before the sound plays; because the prism ends
                // in this same block, the sound plays once, at volume 1.8.
                if (!entity.getPersistentData().m_128471_("soundPlayed")) {
                    entity.getPersistentData().m_128379_("soundPlayed", true);
                    SoundEvent sound = SoundEvent.m_262824_(new ResourceLocation("roaring:generic.dark_prism.explode"));
                    serverLevel.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), sound,
                            SoundSource.HOSTILE, 1.8f, 1.0f);
                }

                // The burst spawns 7 plus m_188503_(3) EXPLOSION particles, each offset by up to
                // ±0.4 horizontally and up to 0.5 upward.
                int count = 7 + serverLevel.f_46441_.m_188503_(3);
                for (int i = 0; i < count; i++) {
                    double px = entity.m_20185_() + (serverLevel.f_46441_.m_188500_() - 0.5) * 0.8;
                    double py = entity.m_20186_() + (serverLevel.f_46441_.m_188500_() * 0.5);
                    double pz = entity.m_20189_() + (serverLevel.f_46441_.m_188500_() - 0.5) * 0.8;
                    double vx = (serverLevel.f_46441_.m_188500_() - 0.5) * 0.1;
                    double vy = (serverLevel.f_46441_.m_188500_() * 0.1);
                    double vz = (serverLevel.f_46441_.m_188500_() - 0.5) * 0.1;
                    serverLevel.m_8767_(RoaringModParticleTypes.EXPLOSION.get(), px, py, pz, 1, vx, vy, vz, 0);
                }

                entity.m_146870_();
            }
        }

        ci.cancel();
    }
}
