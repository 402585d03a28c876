/*
 * Takes over the star crystal's per-tick procedure on the server, cancelling the original on every
 * path. A life counter, owner UUID, stored velocity and a starwaveInward flag live in the
 * crystal's persistent data. Each tick removes a crystal that is too old or has no living owner.
 * Otherwise the crystal either homes back to the owner's chest (inward mode) or flies along its
 * velocity. In both modes sweptDamage first checks the segment about to be travelled, and any
 * landed hit removes the crystal instead of moving it.
 */
package com.example.chaotic_world_content.mixin.roaring;

import com.example.chaotic_world_content.roaring.ShadowAttributeLookup;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.mcreator.roaring.procedures.StarCrystalOnEntityTickUpdateProcedure", remap = false)
public class StarCrystalOnEntityTickUpdateProcedureMixin {

    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void onExecute(Entity entity, CallbackInfo ci) {
        Level world = entity.m_9236_();
        if (!(world instanceof ServerLevel sl)) {
            ci.cancel();
            return;
        }

        // The counter grows on each server tick, and the crystal is removed once it passes 400.
        int life = entity.getPersistentData().m_128451_("life") + 1;
        entity.getPersistentData().m_128405_("life", life);

        if (life > 400) {
            entity.m_146870_();
            ci.cancel();
            return;
        }

        if (!entity.getPersistentData().m_128441_("ownerUUID")) {
            entity.m_146870_();
            ci.cancel();
            return;
        }

        UUID ownerId = entity.getPersistentData().m_128342_("ownerUUID");
        Entity owner = sl.m_8791_(ownerId);
        if (!(owner instanceof LivingEntity ownerLiving)) {
            entity.m_146870_();
            ci.cancel();
            return;
        }

        entity.f_19812_ = true;
        entity.m_20242_(true);
        entity.f_19794_ = false;

        // Starwave: move back toward the owner's chest
        boolean inward = entity.getPersistentData().m_128471_("starwaveInward");
        if (inward) {
            // The inward goal sits 1.4 above the owner's base Y.
            Vec3 chest = new Vec3(ownerLiving.m_20185_(), ownerLiving.m_20186_() + 1.4, ownerLiving.m_20189_());
            Vec3 start = entity.m_20182_();
            Vec3 toChest = chest.m_82546_(start);
            double dist = toChest.m_82553_();
            // Within 0.8 blocks the crystal counts as arrived and is removed, which also keeps
            // dist well above zero before the division below.
            if (dist < 0.8 || dist <= 1.0e-6) {
                entity.m_146870_();
                ci.cancel();
                return;
            }
            Vec3 dir = toChest.m_82490_(1.0 / dist);
            // Speed grows with distance, capped at 0.25
            double speed = Math.min(0.25, 0.18 + dist * 0.19);
            Vec3 step = dir.m_82490_(speed);
            Vec3 end = start.m_82549_(step);
            // Damage is checked over the segment before moving, and a landed hit removes the
            // crystal where it stands.
            if (sweptDamage(sl, entity, start, end, ownerLiving)) {
                entity.m_146870_();
                ci.cancel();
                return;
            }
            entity.m_20256_(step);
            entity.m_6034_(start.f_82479_ + step.f_82479_, start.f_82480_ + step.f_82480_, start.f_82481_ + step.f_82481_);
            ci.cancel();
            return;
        }

        // Standard star crystal logic
        double vx = entity.getPersistentData().m_128459_("vx");
        double vy = entity.getPersistentData().m_128459_("vy");
        double vz = entity.getPersistentData().m_128459_("vz");
        Vec3 vel = new Vec3(vx, vy, vz);
        if (vel.m_82556_() < 1.0e-6) vel = entity.m_20184_();
        if (vel.m_82556_() < 1.0e-6) {
            // If no velocity, go toward owner
            Vec3 dir = new Vec3(
                ownerLiving.m_20185_() - entity.m_20185_(),
                ownerLiving.m_20186_() + 1.4 - entity.m_20186_(),
                ownerLiving.m_20189_() - entity.m_20189_()
            ).m_82541_();
            vel = dir.m_82490_(0.08);
        }

        Vec3 start = entity.m_20182_();
        Vec3 end = start.m_82549_(vel);

        if (sweptDamage(sl, entity, start, end, ownerLiving)) {
            entity.m_146870_();
            ci.cancel();
            return;
        }

        // Both motion and position are set, so the crystal advances by exactly vel this tick.
        entity.m_20256_(vel);
        entity.m_6034_(end.f_82479_, end.f_82480_, end.f_82481_);
        ci.cancel();
    }

    /**
     * The sweep box runs from start to end, grown by 0.35 on each side. It excludes the owner and
     * any entity type in roaring:special_effect, and skips entities failing m_6084_.
     */
    private static boolean sweptDamage(ServerLevel sl, Entity crystal, Vec3 start, Vec3 end, LivingEntity owner) {
        TagKey<EntityType<?>> specialTag = TagKey.m_203882_(
                Registries.f_256939_,
                new ResourceLocation("roaring:special_effect")
        );
        AABB sweep = new AABB(start, end).m_82400_(0.35);
        List<Entity> targets = sl.m_6249_(crystal, sweep,
                e -> e instanceof LivingEntity
                        && e != owner
                        && !e.m_6095_().m_204039_(specialTag));

        boolean hit = false;
        if (!targets.isEmpty()) {
            for (Entity tgt : targets) {
                LivingEntity living = (LivingEntity) tgt;
                if (!living.m_6084_()) continue;

                // A level of 0 or below counts as 1. Damage is 8 + 2 * level, then scaled by the
                // owner's multiplier, so level 3 gives 14 before scaling.
                int spellLevel = crystal.getPersistentData().m_128451_("spellLevel");
                if (spellLevel <= 0) spellLevel = 1;
                float damage = 8.0f + (2.0f * spellLevel);

                damage *= ShadowAttributeLookup.damageMultiplier(owner);

                DamageSource src = new DamageSource(
                        sl.m_9598_()
                                .m_175515_(Registries.f_268580_)
                                .m_246971_(ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("roaring:dark"))),
                        crystal,
                        owner
                );
                // Only a hurt call that returns true counts as a hit. That victim's motion is
                // zeroed, and one such hit makes the method return true.
                if (living.m_6469_(src, damage)) {
                    hit = true;
                    living.m_20256_(Vec3.f_82478_);
                    living.f_19812_ = true;
                }
            }
        }
        return hit;
    }
}
