package com.example.chaotic_world_content.unstable;

import com.example.chaotic_world_content.brokenscript.BrokenScriptRegistry;
import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptLaserEntity;
import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptPhase2Entity;
import com.example.chaotic_world_content.brokenscript.entity.CorruptedBlockProjectileEntity;
import com.example.chaotic_world_content.brokenscript.entity.GlitchProjectileEntity;
import com.example.chaotic_world_content.brokenscript.entity.UnstableBombEntity;
import com.example.chaotic_world_content.spells.network.NetworkHandler;
import com.example.chaotic_world_content.spells.network.PacketLaserLock;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.util.Utils;
import io.redspace.ironsspellbooks.damage.DamageSources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "glitch_arcana", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class UnstableSpellRuntime {
    private static final List<FileCollectionSession> CAPTURES = new ArrayList<>();
    private static final List<BlockVolleySession> BLOCK_VOLLEYS = new ArrayList<>();
    private static final List<LaserSession> LASERS = new ArrayList<>();
    private static final Map<UUID, CasterLockSession> CASTER_LOCKS = new LinkedHashMap<>();

    private UnstableSpellRuntime() {
    }

    public static LivingEntity findTarget(ServerLevel level, LivingEntity caster, float range) {
        HitResult hit = Utils.raycastForEntity(level, caster, range, true);
        return hit instanceof EntityHitResult entityHit && entityHit.getEntity() instanceof LivingEntity living
                && living != caster ? living : null;
    }

    public static LivingEntity findAimTarget(ServerLevel level, LivingEntity caster, double range) {
        Vec3 eye = caster.getEyePosition();
        Vec3 looking = caster.getLookAngle().normalize();
        Vec3 end = eye.add(looking.scale(range));
        AABB search = new AABB(eye, end).inflate(5.0);
        return level.getEntitiesOfClass(LivingEntity.class, search, other -> other != caster && other.isAlive() && !caster.isAlliedTo(other))
                .stream()
                .map(other -> new AimCandidate(other, other.getBoundingBox().inflate(0.9).clip(eye, end).orElse(null)))
                .filter(candidate -> candidate.hit() != null)
                .min(Comparator.comparingDouble(candidate -> eye.distanceToSqr(candidate.hit())))
                .map(AimCandidate::target)
                .orElse(null);
    }

    public static void castProjectileStorm(ServerLevel level, LivingEntity caster, AbstractSpell spell, int spellLevel, float damage) {
        int count = 3 + spellLevel * 3;
        LivingEntity target = findTarget(level, caster, 64.0F);
        Vec3 spawn = caster.getEyePosition().add(caster.getLookAngle().scale(1.1));

        for (int index = 0; index < count; index++) {
            GlitchProjectileEntity projectile = new GlitchProjectileEntity(level, caster);
            projectile.configureSpell(spell, damage);
            projectile.setPos(spawn.x, spawn.y, spawn.z);
            Vec3 direction = target == null
                    ? caster.getLookAngle()
                    : target.getEyePosition().subtract(spawn).normalize();
            projectile.shoot(direction.x, direction.y, direction.z, 1.25F + spellLevel * 0.12F, 12.0F - spellLevel * 1.5F);
            level.addFreshEntity(projectile);
        }

        caster.playSound(BrokenScriptRegistry.SHARD_STORM_CAST.get(), 0.65F, 0.8F + spellLevel * 0.08F);
    }

    public static boolean startCapture(ServerLevel level, LivingEntity caster, AbstractSpell spell, int spellLevel, float damage) {
        double distance = 25.0 + (spellLevel - 1) * 12.5;
        int holdTicks = 35 + spellLevel * 15;
        CAPTURES.add(new FileCollectionSession(level, caster, spell, damage, distance, holdTicks));
        caster.playSound(BrokenScriptRegistry.FILE_COLLECTION_CHARGE.get(), 0.75F, 1.0F);
        return true;
    }

    public static boolean startBlockVolley(ServerLevel level, LivingEntity caster, AbstractSpell spell, int spellLevel, float damage) {
        LivingEntity target = findTarget(level, caster, 72.0F);
        if (target == null) {
            return false;
        }

        List<BlockPos> candidates = new ArrayList<>();
        BlockPos origin = caster.blockPosition();
        for (int x = -8; x <= 8; x++) {
            for (int y = -5; y <= 3; y++) {
                for (int z = -8; z <= 8; z++) {
                    BlockPos pos = origin.offset(x, y, z);
                    BlockState state = level.getBlockState(pos);
                    if (!state.isAir() && state.getFluidState().isEmpty() && !state.hasBlockEntity()) {
                        candidates.add(pos.immutable());
                    }
                }
            }
        }
        Collections.shuffle(candidates, new Random(level.random.nextLong()));

        int count = Math.min(candidates.size(), 8 + spellLevel * 8);
        List<CorruptedBlockProjectileEntity> projectiles = new ArrayList<>();
        for (int index = 0; index < count; index++) {
            BlockPos pos = candidates.get(index);
            CorruptedBlockProjectileEntity projectile = new CorruptedBlockProjectileEntity(level, caster, level.getBlockState(pos));
            projectile.configureSpell(spell, damage);
            projectile.moveTo(Vec3.atCenterOf(pos));
            if (level.addFreshEntity(projectile)) {
                projectiles.add(projectile);
                level.playSound(null, pos, BrokenScriptRegistry.BLOCK_PICK.get(), SoundSource.PLAYERS, 0.35F, 0.85F + level.random.nextFloat() * 0.3F);
            }
        }

        if (projectiles.isEmpty()) {
            return false;
        }

        BLOCK_VOLLEYS.add(new BlockVolleySession(caster, target, projectiles));
        caster.playSound(BrokenScriptRegistry.FILE_COLLECTION_TRAP.get(), 0.7F, 0.75F);
        return true;
    }

    public static void blinkOnce(ServerLevel level, LivingEntity caster, LivingEntity target, AbstractSpell spell, float damage) {
        boolean hasLockedTarget = target != null && target.isAlive();
        Vec3 center = hasLockedTarget ? target.position() : caster.position();

        for (int attempts = 0; attempts < 32; attempts++) {
            double angle = level.random.nextDouble() * Math.PI * 2.0;
            double minimumDistance = hasLockedTarget
                    ? Math.max(5.0, target.getBbWidth() * 0.5 + 3.0)
                    : 5.0;
            double distance = minimumDistance + level.random.nextDouble() * 6.0;
            double destinationX = center.x + Math.cos(angle) * distance;
            double destinationY = center.y + level.random.nextInt(7) - 3.0;
            double destinationZ = center.z + Math.sin(angle) * distance;
            Vec3 destination = new Vec3(destinationX, destinationY, destinationZ);
            AABB nextBox = caster.getBoundingBox().move(destination.subtract(caster.position()));
            if (!level.noCollision(caster, nextBox) || level.containsAnyLiquid(nextBox)) {
                continue;
            }

            caster.teleportTo(destinationX, destinationY, destinationZ);
            caster.setDeltaMovement(Vec3.ZERO);
            caster.hurtMarked = true;
            if (hasLockedTarget) {
                Vec3 toTarget = target.getEyePosition().subtract(caster.getEyePosition());
                double horizontal = Math.sqrt(toTarget.x * toTarget.x + toTarget.z * toTarget.z);
                caster.setYRot((float) (Mth.atan2(toTarget.z, toTarget.x) * 57.2957763671875D) - 90.0F);
                caster.setXRot((float) (-(Mth.atan2(toTarget.y, horizontal) * 57.2957763671875D)));
                caster.setYHeadRot(caster.getYRot());
                caster.setYBodyRot(caster.getYRot());
            }

            UnstableBombEntity bomb = new UnstableBombEntity(level, destinationX, destinationY, destinationZ);
            bomb.configureSpell(caster, spell, damage);
            level.addFreshEntity(bomb);
            caster.playSound(BrokenScriptRegistry.GLITCH_TELEPORT.get(), 0.4F, 1.1F);
            return;
        }
    }

    public static void castBombardment(ServerLevel level, LivingEntity caster, AbstractSpell spell, int spellLevel, float damage) {
        LivingEntity target = findTarget(level, caster, 64.0F);
        int count = 3 + spellLevel * 2;
        for (int index = 0; index < count; index++) {
            Vec3 spawn = caster.getEyePosition().add(
                    (level.random.nextDouble() - 0.5) * 2.0,
                    level.random.nextDouble() * 1.5,
                    (level.random.nextDouble() - 0.5) * 2.0
            );
            UnstableBombEntity bomb = new UnstableBombEntity(level, spawn.x, spawn.y, spawn.z);
            bomb.configureSpell(caster, spell, damage);
            Vec3 direction = target == null
                    ? caster.getLookAngle()
                    : target.getEyePosition().subtract(spawn).normalize();
            bomb.launch(direction.add(
                    level.random.nextGaussian() * 0.08,
                    level.random.nextDouble() * 0.12,
                    level.random.nextGaussian() * 0.08
            ).normalize().scale(0.9 + spellLevel * 0.18), 30 + index * 2);
            level.addFreshEntity(bomb);
        }
        caster.playSound(BrokenScriptRegistry.BOMB_FUSE.get(), 0.7F, 0.75F);
    }

    public static void startLaser(ServerLevel level, LivingEntity caster, AbstractSpell spell, int spellLevel, float damage) {
        float length = 40.0F + spellLevel * 16.0F;
        Vec3 start = caster.getEyePosition().add(caster.getLookAngle().scale(1.2));
        Vec3 direction = caster.getLookAngle().normalize();
        BrokenScriptLaserEntity laser = BrokenScriptRegistry.BROKEN_SCRIPT_LASER.get().create(level);
        if (laser == null) {
            return;
        }

        laser.updateVisual(start, direction, 1.0F, true, length);
        level.addFreshEntity(laser);
        destroyLaserPath(level, start, direction, length);
        int duration = 25 + spellLevel * 10;
        startCasterLock(level, caster, duration);
        LASERS.add(new LaserSession(level, caster, spell, laser, start, direction, length, damage, duration));
        level.playSound(null, caster.getX(), caster.getY(), caster.getZ(), BrokenScriptRegistry.LASER_EX3_FIRE.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
        caster.playSound(BrokenScriptRegistry.SHARD_STORM_CAST.get(), 0.9F, 0.55F);
    }

    public static void startCasterLock(ServerLevel level, LivingEntity caster, int ticks) {
        CASTER_LOCKS.put(caster.getUUID(), new CasterLockSession(level, caster, ticks));
        if (caster instanceof net.minecraft.server.level.ServerPlayer player) {
            NetworkHandler.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new PacketLaserLock(ticks, caster.getYRot(), caster.getXRot())
            );
        }
    }

    public static void cancelCasterLock(LivingEntity caster) {
        CASTER_LOCKS.remove(caster.getUUID());
        if (caster instanceof net.minecraft.server.level.ServerPlayer player) {
            NetworkHandler.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new PacketLaserLock(0, caster.getYRot(), caster.getXRot())
            );
        }
    }

    private static void destroyLaserPath(ServerLevel level, Vec3 start, Vec3 direction, float length) {
        for (double distance = 0.5; distance <= length; distance += 0.5) {
            BlockPos center = BlockPos.containing(start.add(direction.scale(distance)));
            for (int x = -1; x <= 1; x++) {
                for (int y = -1; y <= 1; y++) {
                    for (int z = -1; z <= 1; z++) {
                        BlockPos pos = center.offset(x, y, z);
                        BlockState state = level.getBlockState(pos);
                        if (state.isAir() || state.hasBlockEntity() || state.getDestroySpeed(level, pos) < 0.0F) {
                            continue;
                        }
                        level.destroyBlock(pos, false);
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        CAPTURES.removeIf(FileCollectionSession::tick);
        BLOCK_VOLLEYS.removeIf(BlockVolleySession::tick);
        LASERS.removeIf(LaserSession::tick);
        CASTER_LOCKS.entrySet().removeIf(entry -> entry.getValue().tick());
    }

    private static final class FileCollectionSession {
        private static final int DASH_TICKS = 10;
        final ServerLevel level;
        final UUID casterId;
        final AbstractSpell spell;
        final float damage;
        final Vec3 direction;
        final double speed;
        final int holdDuration;
        final Map<UUID, CapturedState> captured = new LinkedHashMap<>();
        int ticks;

        FileCollectionSession(ServerLevel level, LivingEntity caster, AbstractSpell spell, float damage, double distance, int holdDuration) {
            this.level = level;
            this.casterId = caster.getUUID();
            this.spell = spell;
            this.damage = damage;
            this.direction = caster.getLookAngle().normalize();
            this.speed = distance / DASH_TICKS;
            this.holdDuration = holdDuration;
        }

        boolean tick() {
            Entity entity = level.getEntity(casterId);
            if (!(entity instanceof LivingEntity caster) || !caster.isAlive()) {
                return releaseAll(null);
            }

            if (ticks < DASH_TICKS) {
                // Dash in small substeps so walls stop the caster instead of being skipped
                Vec3 start = caster.position();
                Vec3 desired = direction.scale(speed);
                int substeps = Math.max(1, Mth.ceil(desired.length() / 0.15));
                Vec3 finalPosition = start;
                boolean hitWall = false;
                for (int step = 1; step <= substeps; step++) {
                    Vec3 candidate = start.add(desired.scale(step / (double) substeps));
                    AABB nextBox = caster.getBoundingBox().move(candidate.subtract(start)).deflate(0.01);
                    if (candidate.y < level.getMinBuildHeight() + 1
                            || !level.noCollision(caster, nextBox)
                            || level.containsAnyLiquid(nextBox)) {
                        hitWall = true;
                        break;
                    }
                    finalPosition = candidate;
                }

                Vec3 movement = finalPosition.subtract(start);
                AABB sweptArea = caster.getBoundingBox().expandTowards(movement).inflate(1.35);
                List<LivingEntity> gathered = level.getEntitiesOfClass(
                        LivingEntity.class,
                        sweptArea,
                        other -> other != caster && other.isAlive() && !caster.isAlliedTo(other)
                                && !(other instanceof BrokenScriptPhase2Entity)
                                && caster.hasLineOfSight(other)
                );
                for (LivingEntity other : gathered) {
                    capture(other, caster);
                }

                caster.teleportTo(finalPosition.x, finalPosition.y, finalPosition.z);
                caster.setDeltaMovement(hitWall ? Vec3.ZERO : movement);
                caster.hurtMarked = true;
                if (hitWall) {
                    ticks = DASH_TICKS - 1;
                    level.sendParticles(
                            BrokenScriptRegistry.GLITCH_PARTICLE.get(),
                            finalPosition.x,
                            finalPosition.y + caster.getBbHeight() * 0.5,
                            finalPosition.z,
                            55,
                            1.0,
                            1.0,
                            1.0,
                            0.22
                    );
                    level.sendParticles(
                            ParticleTypes.EXPLOSION,
                            finalPosition.x,
                            finalPosition.y + caster.getBbHeight() * 0.5,
                            finalPosition.z,
                            4,
                            0.35,
                            0.35,
                            0.35,
                            0.0
                    );
                    caster.playSound(BrokenScriptRegistry.BOMB_EXPLODE.get(), 0.72F, 1.25F);
                }
            } else {
                caster.setDeltaMovement(Vec3.ZERO);
                int index = 0;
                Iterator<Map.Entry<UUID, CapturedState>> iterator = captured.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<UUID, CapturedState> entry = iterator.next();
                    Entity capturedEntity = level.getEntity(entry.getKey());
                    if (!(capturedEntity instanceof LivingEntity other) || !other.isAlive()) {
                        iterator.remove();
                        continue;
                    }

                    double angle = ticks * 0.06 + index++ * (Math.PI * 2.0 / Math.max(1, captured.size()));
                    Vec3 hold = caster.getEyePosition().add(Math.cos(angle) * 1.15, -other.getBbHeight() * 0.45, Math.sin(angle) * 1.15);
                    other.setNoGravity(true);
                    other.setDeltaMovement(Vec3.ZERO);
                    other.teleportTo(hold.x, hold.y, hold.z);
                    other.hurtMarked = true;
                    if ((ticks - DASH_TICKS) % 10 == 0 && DamageSources.applyDamage(other, damage, spell.getDamageSource(caster))) {
                        caster.heal(Math.max(1.0F, damage * 0.18F));
                        caster.playSound(BrokenScriptRegistry.BROKEN_SCRIPT_HURT.get(), 0.22F, 1.7F);
                    }
                }
            }

            ticks++;
            return ticks >= DASH_TICKS + holdDuration && releaseAll(caster);
        }

        void capture(LivingEntity target, LivingEntity caster) {
            if (captured.containsKey(target.getUUID())) {
                return;
            }
            CapturedState state = new CapturedState(target.isNoGravity(), target instanceof Mob mob && mob.isNoAi());
            captured.put(target.getUUID(), state);
            target.setNoGravity(true);
            if (target instanceof Mob mob) {
                mob.setNoAi(true);
            }
            caster.playSound(BrokenScriptRegistry.FILE_COLLECTION_TRAP.get(), 0.3F, 1.0F + (captured.size() % 4) * 0.08F);
        }

        boolean releaseAll(LivingEntity caster) {
            for (Map.Entry<UUID, CapturedState> entry : captured.entrySet()) {
                Entity entity = level.getEntity(entry.getKey());
                if (entity instanceof LivingEntity other) {
                    CapturedState state = entry.getValue();
                    other.setNoGravity(state.noGravity());
                    if (other instanceof Mob mob) {
                        mob.setNoAi(state.noAi());
                    }
                    Vec3 out = caster == null
                            ? new Vec3(0.0, 1.0, 0.0)
                            : caster.getLookAngle().scale(3.2).add(0.0, 1.4, 0.0);
                    other.setDeltaMovement(out);
                    other.hurtMarked = true;
                }
            }
            captured.clear();
            if (caster != null) {
                caster.playSound(BrokenScriptRegistry.FILE_COLLECTION_THROW.get(), 0.75F, 0.9F);
            }
            return true;
        }

        record CapturedState(boolean noGravity, boolean noAi) {
        }
    }

    private record AimCandidate(LivingEntity target, Vec3 hit) {
    }

    private static final class BlockVolleySession {
        final LivingEntity caster;
        final LivingEntity target;
        final List<CorruptedBlockProjectileEntity> blocks;
        int ticks;
        int launched;

        BlockVolleySession(LivingEntity caster, LivingEntity target, List<CorruptedBlockProjectileEntity> blocks) {
            this.caster = caster;
            this.target = target;
            this.blocks = blocks;
        }

        boolean tick() {
            if (!caster.isAlive() || !target.isAlive()) {
                blocks.forEach(Entity::discard);
                return true;
            }

            ticks++;
            for (int index = launched; index < blocks.size(); index++) {
                CorruptedBlockProjectileEntity block = blocks.get(index);
                double angle = ticks * 0.2 + index * 0.7;
                block.setOrbitPosition(
                        caster.position().add(Math.cos(angle) * (3 + index % 5), 1.0 + index % 7 * 0.45, Math.sin(angle) * (3 + index % 5)),
                        (float) Math.toDegrees(angle)
                );
            }

            if (ticks > 30 && ticks % 2 == 0 && launched < blocks.size()) {
                blocks.get(launched++).launchAt(target);
            }
            return launched >= blocks.size();
        }
    }

    private static final class LaserSession {
        final ServerLevel level;
        final UUID casterId;
        final AbstractSpell spell;
        final BrokenScriptLaserEntity visual;
        final Vec3 start;
        final Vec3 direction;
        final float length;
        final float damage;
        int ticks;
        final int duration;

        LaserSession(ServerLevel level, LivingEntity caster, AbstractSpell spell, BrokenScriptLaserEntity visual, Vec3 start, Vec3 direction, float length, float damage, int duration) {
            this.level = level;
            this.casterId = caster.getUUID();
            this.spell = spell;
            this.visual = visual;
            this.start = start;
            this.direction = direction;
            this.length = length;
            this.damage = damage;
            this.duration = duration;
        }

        boolean tick() {
            Entity entity = level.getEntity(casterId);
            if (!(entity instanceof LivingEntity caster) || !caster.isAlive() || ticks++ >= duration) {
                visual.discard();
                return true;
            }

            visual.updateVisual(start, direction, 1.0F, true, length);
            for (int index = 0; index < 5; index++) {
                double radius = (level.random.nextDouble() - 0.5) * 1.8;
                Vec3 origin = start.add(-direction.z * radius, (level.random.nextDouble() - 0.5) * 1.8, direction.x * radius);
                level.sendParticles(BrokenScriptRegistry.GLITCH_PARTICLE.get(), origin.x, origin.y, origin.z, 0,
                        direction.x * (1.1 + level.random.nextDouble()),
                        direction.y * (1.1 + level.random.nextDouble()),
                        direction.z * (1.1 + level.random.nextDouble()),
                        1.0);
            }

            if ((ticks & 1) == 0) {
                Vec3 end = start.add(direction.scale(length));
                for (LivingEntity other : level.getEntitiesOfClass(LivingEntity.class, new AABB(start, end).inflate(4.0), o -> o != caster && o.isAlive())) {
                    // Hit only targets whose eyes lie within the beam radius along its length
                    double projection = other.getEyePosition().subtract(start).dot(direction);
                    if (projection < 0.0 || projection > length) {
                        continue;
                    }
                    Vec3 closest = start.add(direction.scale(projection));
                    if (closest.distanceToSqr(other.getEyePosition()) <= 10.24) {
                        other.setDeltaMovement(Vec3.ZERO);
                        other.hurtMarked = true;
                        DamageSources.applyDamage(other, damage, spell.getDamageSource(caster));
                    }
                }
            }
            return false;
        }
    }

    private static final class CasterLockSession {
        final ServerLevel level;
        final UUID casterId;
        final double x;
        final double y;
        final double z;
        final float yaw;
        final float pitch;
        int ticks;

        CasterLockSession(ServerLevel level, LivingEntity caster, int ticks) {
            this.level = level;
            this.casterId = caster.getUUID();
            this.x = caster.getX();
            this.y = caster.getY();
            this.z = caster.getZ();
            this.yaw = caster.getYRot();
            this.pitch = caster.getXRot();
            this.ticks = ticks;
        }

        boolean tick() {
            Entity entity = level.getEntity(casterId);
            if (!(entity instanceof LivingEntity caster) || !caster.isAlive()) {
                return true;
            }
            if (ticks-- <= 0) {
                if (caster instanceof net.minecraft.server.level.ServerPlayer player) {
                    NetworkHandler.CHANNEL.send(
                            PacketDistributor.PLAYER.with(() -> player),
                            new PacketLaserLock(0, yaw, pitch)
                    );
                }
                return true;
            }

            if (caster instanceof net.minecraft.server.level.ServerPlayer player) {
                player.connection.teleport(x, y, z, yaw, pitch);
            } else {
                caster.teleportTo(x, y, z);
            }
            caster.setDeltaMovement(Vec3.ZERO);
            caster.hurtMarked = true;
            return false;
        }
    }
}
