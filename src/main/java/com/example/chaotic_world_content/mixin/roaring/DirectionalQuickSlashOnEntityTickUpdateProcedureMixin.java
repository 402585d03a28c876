/*
 * Takes over every server-side tick of the quick-slash procedure, and every path cancels the
 * procedure's own body. Each call advances a counter kept under slashTimer, and on the fourth call
 * the entity's type picks a line shape. Each shape walks 55 points, calls damageAt at each one and
 * sprays particles at every other point. The owner, found through the optional ownerUUID key, is
 * kept out of the hits and scales the damage.
 */
package com.example.chaotic_world_content.mixin.roaring;

import com.example.chaotic_world_content.roaring.ShadowAttributeLookup;

import java.util.List;

import net.mcreator.roaring.init.RoaringModEntities;
import net.mcreator.roaring.init.RoaringModParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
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

/**
 * Replaces {@code DirectionalQuickSlashOnEntityTickUpdateProcedure} so the slash damage
 * scales with the stored spell level and the owner's shadow damage multiplier.
 */
@Mixin(targets = "net.mcreator.roaring.procedures.DirectionalQuickSlashOnEntityTickUpdateProcedure", remap = false)
public class DirectionalQuickSlashOnEntityTickUpdateProcedureMixin {

    /**
     * Sine and cosine of 22.5 degrees form a unit pair, so applyCutAngle steps one block per index
     * along lines tilted 22.5 or 67.5 degrees off the z axis.
     */
    private static final double SIN_22_5 = 0.3826834323650898;
    private static final double COS_22_5 = 0.9238795325112867;

    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void onExecute(Entity entity, CallbackInfo ci) {
        Level world = entity.m_9236_();
        // Client calls cancel too, so the procedure's own body runs on neither side.
        if (!(world instanceof ServerLevel serverWorld)) {
            ci.cancel();
            return;
        }

        // Counting from 0, the first call stores 1, and the checks below compare against this
        // value.
        int life = entity.getPersistentData().m_128451_("slashTimer") + 1;
        entity.getPersistentData().m_128405_("slashTimer", life);
        entity.m_146922_(0.0F);
        if (entity instanceof LivingEntity living) {
            living.f_20883_ = 0.0F;
        }
        entity.f_19859_ = 0.0F;
        entity.m_146926_(0.0F);

        // The owner is null when ownerUUID is absent or the lookup returns null; damage is then
        // unscaled and the slash itself is named as the causing entity.
        Entity ownerEntity = entity.getPersistentData().m_128441_("ownerUUID")
            ? serverWorld.m_8791_(entity.getPersistentData().m_128342_("ownerUUID"))
            : null;
        entity.m_20334_(0, 0, 0);
        entity.f_19794_ = true;
        entity.m_20242_(true);

        // Only an exact match fires, so the sound and the cut happen once, however long the
        // counter keeps growing.
        if (life == 4) {
            serverWorld.m_5594_(null, entity.m_20183_(), SoundEvent.m_262824_(new ResourceLocation("roaring:entity.knight.slash")), SoundSource.NEUTRAL, 1F, 0.65F);
            EntityType<?> entityType = entity.m_6095_();
            if (entityType == RoaringModEntities.NORTH_TO_SOUTH_QUICK_SLASH.get()) {
                applyCutNS(serverWorld, entity, ownerEntity);
            } else if (entityType == RoaringModEntities.WEST_TO_EAST_QUICK_SLASH.get()) {
                applyCutWE(serverWorld, entity, ownerEntity);
            } else if (entityType == RoaringModEntities.NORTHWEST_TO_SOUTHEAST_QUICK_SLASH.get()) {
                applyCutNWSE(serverWorld, entity, ownerEntity);
            } else if (entityType == RoaringModEntities.NORTHEAST_TO_SOUTHWEST_QUICKSLASH.get()) {
                applyCutNESW(serverWorld, entity, ownerEntity);
            } else {
                // Other types are matched by substrings of their registry path, in this order. A
                // path matching none gets the northeast-southwest diagonal, and a type with no key
                // gets no cut even though the sound has played.
                net.minecraft.resources.ResourceLocation id =
                    net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getKey(entityType);
                if (id != null) {
                    String path = id.m_135815_();
                    if (path.contains("north_to_north_west")) {
                        // Because i runs symmetrically, negating both components gives the same
                        // line. The first two branches lean like the northwest-southeast diagonal,
                        // and the last two like the opposite one.
                        applyCutAngle(serverWorld, entity, ownerEntity, -SIN_22_5, -COS_22_5);
                    } else if (path.contains("northwest_to_west")) {
                        applyCutAngle(serverWorld, entity, ownerEntity, -COS_22_5, -SIN_22_5);
                    } else if (path.contains("west_to_southwest")) {
                        applyCutAngle(serverWorld, entity, ownerEntity, -COS_22_5, SIN_22_5);
                    } else if (path.contains("southwest_to_south")) {
                        applyCutAngle(serverWorld, entity, ownerEntity, -SIN_22_5, COS_22_5);
                    } else {
                        applyCutNESW(serverWorld, entity, ownerEntity);
                    }
                }
            }
        }

        // Counting from 0, this holds from the eleventh call on, seven calls after the cut, so
        // m_146870_ runs on each of those calls.
        if (life > 10) {
            entity.m_146870_();
        }
        ci.cancel();
    }

    /**
     * Hits each living entity, other than the slash and its owner, that overlaps a 1.6 by 2.4 by
     * 1.6 box centred on the point. Neighbouring points are at most one block apart per axis, so
     * their boxes overlap and one target can be hurt from several points in one tick.
     */
    private static void damageAt(ServerLevel world, Entity entity, Entity ownerEntity, double x, double y, double z) {
        AABB box = new AABB(x - 0.8, y - 1.2, z - 0.8, x + 0.8, y + 1.2, z + 0.8);
        List<Entity> nearby = world.m_6249_(entity, box,
            e -> e instanceof LivingEntity && e != entity && e != ownerEntity);
        if (!nearby.isEmpty()) {
            for (Entity target : nearby) {
                LivingEntity living = (LivingEntity) target;
                int spellLevel = entity.getPersistentData().m_128451_("spellLevel");
                // A missing or non-positive level counts as 1, giving a base of 8. Level 3 gives 4
                // + 4 * 3 = 16, which becomes 24 with an owner multiplier of 1.5.
                if (spellLevel <= 0) spellLevel = 1;
                float damage = 4.0F + 4.0F * spellLevel;
                if (ownerEntity instanceof LivingEntity owner) {
                    damage *= ShadowAttributeLookup.damageMultiplier(owner);
                }
                DamageSource dmg = new DamageSource(world.m_9598_().m_175515_(Registries.f_268580_).m_246971_(ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("roaring:dark"))), entity, ownerEntity != null ? ownerEntity : entity);
                living.m_6469_(dmg, damage);
            }
        }
    }

    /**
     * Four particles per call. For a draw r in [0,1), x and z land within 0.7 of the point, and y
     * lands from 0.36 below to 0.84 above it.
     */
    private static void burstParticles(ServerLevel world, double x, double y, double z) {
        for (int i = 0; i < 4; i++) {
            double px = x + (world.f_46441_.m_188500_() - 0.5D) * 1.4D;
            double py = y + (world.f_46441_.m_188500_() - 0.3D) * 1.2D;
            double pz = z + (world.f_46441_.m_188500_() - 0.5D) * 1.4D;
            double vx = (world.f_46441_.m_188500_() - 0.5D) * 0.5D;
            double vy = (world.f_46441_.m_188500_() - 0.2D) * 0.5D;
            double vz = (world.f_46441_.m_188500_() - 0.5D) * 0.5D;
            world.m_8767_(RoaringModParticleTypes.CUT.get(), px, py, pz, 1, vx, vy, vz, 0.0);
        }
    }

    /**
     * Points lie along z, one block apart, from -27 to +27 around the slash. (i & 1) == 0 also
     * holds for negative even i, so 27 of the 55 points get particles.
     */
    private static void applyCutNS(ServerLevel world, Entity entity, Entity ownerEntity) {
        Vec3 c = entity.m_20182_();
        for (int i = -27; i <= 27; i++) {
            double x = c.f_82479_;
            double y = c.f_82480_;
            double z = c.f_82481_ + i;
            damageAt(world, entity, ownerEntity, x, y, z);
            if ((i & 1) == 0) burstParticles(world, x, y, z);
        }
    }

    private static void applyCutWE(ServerLevel world, Entity entity, Entity ownerEntity) {
        Vec3 c = entity.m_20182_();
        for (int i = -27; i <= 27; i++) {
            double x = c.f_82479_ + i;
            double y = c.f_82480_;
            double z = c.f_82481_;
            damageAt(world, entity, ownerEntity, x, y, z);
            if ((i & 1) == 0) burstParticles(world, x, y, z);
        }
    }

    /**
     * Both axes step together, so points are about 1.41 apart and reach about 38 blocks each way.
     */
    private static void applyCutNWSE(ServerLevel world, Entity entity, Entity ownerEntity) {
        Vec3 c = entity.m_20182_();
        for (int i = -27; i <= 27; i++) {
            double x = c.f_82479_ + i;
            double y = c.f_82480_;
            double z = c.f_82481_ + i;
            damageAt(world, entity, ownerEntity, x, y, z);
            if ((i & 1) == 0) burstParticles(world, x, y, z);
        }
    }

    private static void applyCutNESW(ServerLevel world, Entity entity, Entity ownerEntity) {
        Vec3 c = entity.m_20182_();
        for (int i = -27; i <= 27; i++) {
            double x = c.f_82479_ + i;
            double y = c.f_82480_;
            double z = c.f_82481_ - i;
            damageAt(world, entity, ownerEntity, x, y, z);
            if ((i & 1) == 0) burstParticles(world, x, y, z);
        }
    }

    /**
     * With the unit pairs passed from onExecute, each step is one block along the tilted line,
     * spanning 27 blocks each side.
     */
    private static void applyCutAngle(ServerLevel world, Entity entity, Entity ownerEntity, double dx, double dz) {
        Vec3 c = entity.m_20182_();
        for (int i = -27; i <= 27; i++) {
            double x = c.f_82479_ + dx * i;
            double y = c.f_82480_;
            double z = c.f_82481_ + dz * i;
            damageAt(world, entity, ownerEntity, x, y, z);
            if ((i & 1) == 0) burstParticles(world, x, y, z);
        }
    }
}
