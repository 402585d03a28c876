/*
 * Runs the server side of several spells: aim helpers, one-shot casts that spawn projectiles or
 * bombs, and timed effects (a dash-and-grab, an orbiting block volley, a fixed beam, and a caster
 * position lock). The timed effects are session objects kept in static collections shared by every
 * level. The server-tick handler advances them once per tick at the end phase and drops each
 * session whose tick method returns true. Cast methods create sessions and return at once. Later
 * behaviour happens only through those tick calls, so a session does nothing until the next server
 * tick. startLaser also starts a caster lock with the same duration, which sends the lock packet
 * to players.
 */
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

@Mod.EventBusSubscriber(modid = "bielgg_spells", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class UnstableSpellRuntime {
    /**
     * Dash-and-grab sessions, each removed once its tick reports it has finished.
     */
    private static final List<FileCollectionSession> CAPTURES = new ArrayList<>();
    /**
     * Block volley sessions. Each holds direct entity references rather than UUIDs.
     */
    private static final List<BlockVolleySession> BLOCK_VOLLEYS = new ArrayList<>();
    /**
     * Beam sessions. Each beam stays at the origin and direction taken at cast time.
     */
    private static final List<LaserSession> LASERS = new ArrayList<>();
    /**
     * Keyed by caster UUID, so starting a second lock for the same caster replaces the first lock
     * instead of stacking it.
     */
    private static final Map<UUID, CasterLockSession> CASTER_LOCKS = new LinkedHashMap<>();

    private UnstableSpellRuntime() {
    }

    /**
     * Returns the living entity hit by the library raycast within range, or null when it hits a
     * block, hits nothing, or hits the caster.
     */
    public static LivingEntity findTarget(ServerLevel level, LivingEntity caster, float range) {
        HitResult hit = Utils.raycastForEntity(level, caster, range, true);
        return hit instanceof EntityHitResult entityHit && entityHit.m_82443_() instanceof LivingEntity living
                && living != caster ? living : null;
    }

    /**
     * Finds the target closest to the eye along the look segment, not the closest to the
     * crosshair. Each candidate's box is grown by 0.9 and clipped against the eye-to-end segment,
     * and the smallest squared distance from the eye to a clip point wins. Entities whose grown
     * box the segment misses are dropped, as are allies. Example: range 30 gives a 30-block
     * segment, and the search box is widened by 5 around it.
     */
    public static LivingEntity findAimTarget(ServerLevel level, LivingEntity caster, double range) {
        Vec3 eye = caster.m_146892_();
        Vec3 looking = caster.m_20154_().m_82541_();
        Vec3 end = eye.m_82549_(looking.m_82490_(range));
        AABB search = new AABB(eye, end).m_82400_(5.0);
        return level.m_6443_(LivingEntity.class, search, other -> other != caster && other.m_6084_() && !caster.m_7307_(other))
                .stream()
                .map(other -> new AimCandidate(other, other.m_20191_().m_82400_(0.9).m_82371_(eye, end).orElse(null)))
                .filter(candidate -> candidate.hit() != null)
                .min(Comparator.comparingDouble(candidate -> eye.m_82557_(candidate.hit())))
                .map(AimCandidate::target)
                .orElse(null);
    }

    public static void castProjectileStorm(ServerLevel level, LivingEntity caster, AbstractSpell spell, int spellLevel, float damage) {
        // Level 2 fires 9 shots with speed 1.25 + 2 × 0.12 = 1.49 and spread 12 − 3 = 9, so higher
        // levels fire more, faster and tighter shots.
        int count = 3 + spellLevel * 3;
        LivingEntity target = findTarget(level, caster, 64.0F);
        // Every projectile starts at the same point, 1.1 blocks in front of the eyes, so the
        // spread comes only from the shoot inaccuracy.
        Vec3 spawn = caster.m_146892_().m_82549_(caster.m_20154_().m_82490_(1.1));

        for (int index = 0; index < count; index++) {
            GlitchProjectileEntity projectile = new GlitchProjectileEntity(level, caster);
            projectile.configureSpell(spell, damage);
            projectile.m_6034_(spawn.f_82479_, spawn.f_82480_, spawn.f_82481_);
            // Aims at the target's eyes when the raycast found one, otherwise straight along the
            // caster's look vector.
            Vec3 direction = target == null
                    ? caster.m_20154_()
                    : target.m_146892_().m_82546_(spawn).m_82541_();
            projectile.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_, 1.25F + spellLevel * 0.12F, 12.0F - spellLevel * 1.5F);
            level.m_7967_(projectile);
        }

        caster.m_5496_(BrokenScriptRegistry.SHARD_STORM_CAST.get(), 0.65F, 0.8F + spellLevel * 0.08F);
    }

    public static boolean startCapture(ServerLevel level, LivingEntity caster, AbstractSpell spell, int spellLevel, float damage) {
        // Dash length grows by 12.5 per level above 1, and hold time by 15 ticks per level. Level
        // 3 dashes 50 blocks and holds for 80 ticks. This method always returns true, even when
        // nothing is caught.
        double distance = 25.0 + (spellLevel - 1) * 12.5;
        int holdTicks = 35 + spellLevel * 15;
        CAPTURES.add(new FileCollectionSession(level, caster, spell, damage, distance, holdTicks));
        caster.m_5496_(BrokenScriptRegistry.FILE_COLLECTION_CHARGE.get(), 0.75F, 1.0F);
        return true;
    }

    public static boolean startBlockVolley(ServerLevel level, LivingEntity caster, AbstractSpell spell, int spellLevel, float damage) {
        // The volley fails with false and spawns nothing when no target lies within 72 blocks.
        LivingEntity target = findTarget(level, caster, 72.0F);
        if (target == null) {
            return false;
        }

        List<BlockPos> candidates = new ArrayList<>();
        BlockPos origin = caster.m_20183_();
        // Scans a 17 × 9 × 17 box around the caster's feet (2601 positions). Blocks qualify when
        // they are not air, have an empty fluid state and have no block entity.
        for (int x = -8; x <= 8; x++) {
            for (int y = -5; y <= 3; y++) {
                for (int z = -8; z <= 8; z++) {
                    BlockPos pos = origin.m_7918_(x, y, z);
                    BlockState state = level.m_8055_(pos);
                    if (!state.m_60795_() && state.m_60819_().m_76178_() && !state.m_155947_()) {
                        candidates.add(pos.m_7949_());
                    }
                }
            }
        }
        // The shuffle uses a Random seeded from the level random, so the chosen blocks vary from
        // cast to cast.
        Collections.shuffle(candidates, new Random(level.f_46441_.m_188505_()));

        // Caps the volley at 8 + 8 per level, for example 24 at level 2, or fewer when the scan
        // found fewer blocks.
        int count = Math.min(candidates.size(), 8 + spellLevel * 8);
        List<CorruptedBlockProjectileEntity> projectiles = new ArrayList<>();
        for (int index = 0; index < count; index++) {
            BlockPos pos = candidates.get(index);
            CorruptedBlockProjectileEntity projectile = new CorruptedBlockProjectileEntity(level, caster, level.m_8055_(pos));
            projectile.configureSpell(spell, damage);
            projectile.m_146884_(Vec3.m_82512_(pos));
            // Only projectiles the level accepted are tracked. A rejected spawn gets no sound and
            // does not count toward the session.
            if (level.m_7967_(projectile)) {
                projectiles.add(projectile);
                level.m_5594_(null, pos, BrokenScriptRegistry.BLOCK_PICK.get(), SoundSource.PLAYERS, 0.35F, 0.85F + level.f_46441_.m_188501_() * 0.3F);
            }
        }

        // If no projectile spawned, no session is created and the cast reports failure.
        if (projectiles.isEmpty()) {
            return false;
        }

        BLOCK_VOLLEYS.add(new BlockVolleySession(caster, target, projectiles));
        caster.m_5496_(BrokenScriptRegistry.FILE_COLLECTION_TRAP.get(), 0.7F, 0.75F);
        return true;
    }

    public static void blinkOnce(ServerLevel level, LivingEntity caster, LivingEntity target, AbstractSpell spell, float damage) {
        // A target counts only if it is non-null and alive. Otherwise the blink circles the
        // caster's own position.
        boolean hasLockedTarget = target != null && target.m_6084_();
        Vec3 center = hasLockedTarget ? target.m_20182_() : caster.m_20182_();

        // Tries up to 32 random spots. If none is free, the method returns without moving,
        // spawning a bomb or playing a sound.
        for (int attempts = 0; attempts < 32; attempts++) {
            double angle = level.f_46441_.m_188500_() * Math.PI * 2.0;
            // The minimum radius keeps the caster outside wide targets. A target 4 wide gives
            // max(5, 2 + 3) = 5, plus up to 6 more, so the caster lands 5 to 11 blocks away and
            // between 3 below and 3 above the center.
            double minimumDistance = hasLockedTarget
                    ? Math.max(5.0, target.m_20205_() * 0.5 + 3.0)
                    : 5.0;
            double distance = minimumDistance + level.f_46441_.m_188500_() * 6.0;
            double destinationX = center.f_82479_ + Math.cos(angle) * distance;
            double destinationY = center.f_82480_ + level.f_46441_.m_188503_(7) - 3.0;
            double destinationZ = center.f_82481_ + Math.sin(angle) * distance;
            Vec3 destination = new Vec3(destinationX, destinationY, destinationZ);
            // The caster's current box is shifted to the destination and rejected if it collides
            // or touches any liquid.
            AABB nextBox = caster.m_20191_().m_82383_(destination.m_82546_(caster.m_20182_()));
            if (!level.m_45756_(caster, nextBox) || level.m_46855_(nextBox)) {
                continue;
            }

            caster.m_6021_(destinationX, destinationY, destinationZ);
            caster.m_20256_(Vec3.f_82478_);
            // Flags the position change so the client receives the teleport straight away.
            caster.f_19864_ = true;
            if (hasLockedTarget) {
                Vec3 toTarget = target.m_146892_().m_82546_(caster.m_146892_());
                double horizontal = Math.sqrt(toTarget.f_82479_ * toTarget.f_82479_ + toTarget.f_82481_ * toTarget.f_82481_);
                // Degrees come from atan2 times 180/π. Subtracting 90 converts the angle to the
                // game's yaw, where 0 faces +Z. Pitch is the negated elevation angle, so looking
                // up gives a negative value. Head and body yaw are copied so the whole model faces
                // the target.
                caster.m_146922_((float) (Mth.m_14136_(toTarget.f_82481_, toTarget.f_82479_) * 57.2957763671875D) - 90.0F);
                caster.m_146926_((float) (-(Mth.m_14136_(toTarget.f_82480_, horizontal) * 57.2957763671875D)));
                caster.m_5616_(caster.m_146908_());
                caster.m_5618_(caster.m_146908_());
            }

            // The bomb is left at the landing spot, where the caster now stands.
            UnstableBombEntity bomb = new UnstableBombEntity(level, destinationX, destinationY, destinationZ);
            bomb.configureSpell(caster, spell, damage);
            level.m_7967_(bomb);
            caster.m_5496_(BrokenScriptRegistry.GLITCH_TELEPORT.get(), 0.4F, 1.1F);
            return;
        }
    }

    public static void castBombardment(ServerLevel level, LivingEntity caster, AbstractSpell spell, int spellLevel, float damage) {
        LivingEntity target = findTarget(level, caster, 64.0F);
        // Level 2 throws 7 bombs. Each starts within 1 block sideways and up to 1.5 above the
        // eyes.
        int count = 3 + spellLevel * 2;
        for (int index = 0; index < count; index++) {
            Vec3 spawn = caster.m_146892_().m_82520_(
                    (level.f_46441_.m_188500_() - 0.5) * 2.0,
                    level.f_46441_.m_188500_() * 1.5,
                    (level.f_46441_.m_188500_() - 0.5) * 2.0
            );
            UnstableBombEntity bomb = new UnstableBombEntity(level, spawn.f_82479_, spawn.f_82480_, spawn.f_82481_);
            bomb.configureSpell(caster, spell, damage);
            Vec3 direction = target == null
                    ? caster.m_20154_()
                    : target.m_146892_().m_82546_(spawn).m_82541_();
            // The aim direction is jittered with small Gaussian side noise and a slight upward
            // bias, normalized, then scaled to 0.9 + 0.18 per level (1.26 at level 2). The integer
            // argument rises by 2 per bomb (30, 32, 34 …), which spreads the bombs apart in time.
            bomb.launch(direction.m_82520_(
                    level.f_46441_.m_188583_() * 0.08,
                    level.f_46441_.m_188500_() * 0.12,
                    level.f_46441_.m_188583_() * 0.08
            ).m_82541_().m_82490_(0.9 + spellLevel * 0.18), 30 + index * 2);
            level.m_7967_(bomb);
        }
        caster.m_5496_(BrokenScriptRegistry.BOMB_FUSE.get(), 0.7F, 0.75F);
    }

    public static void startLaser(ServerLevel level, LivingEntity caster, AbstractSpell spell, int spellLevel, float damage) {
        // Level 2 gives a 72-block beam lasting 25 + 20 = 45 ticks. The same duration is used for
        // the caster lock.
        float length = 40.0F + spellLevel * 16.0F;
        Vec3 start = caster.m_146892_().m_82549_(caster.m_20154_().m_82490_(1.2));
        Vec3 direction = caster.m_20154_().m_82541_();
        BrokenScriptLaserEntity laser = BrokenScriptRegistry.BROKEN_SCRIPT_LASER.get().m_20615_(level);
        // If the entity type cannot be created, nothing else happens: no block damage, no lock and
        // no session.
        if (laser == null) {
            return;
        }

        laser.updateVisual(start, direction, 1.0F, true, length);
        level.m_7967_(laser);
        // Terrain along the beam is cleared once, at cast time. The session never breaks blocks
        // again.
        destroyLaserPath(level, start, direction, length);
        int duration = 25 + spellLevel * 10;
        startCasterLock(level, caster, duration);
        LASERS.add(new LaserSession(level, caster, spell, laser, start, direction, length, damage, duration));
        level.m_6263_(null, caster.m_20185_(), caster.m_20186_(), caster.m_20189_(), BrokenScriptRegistry.LASER_EX3_FIRE.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
        caster.m_5496_(BrokenScriptRegistry.SHARD_STORM_CAST.get(), 0.9F, 0.55F);
    }

    public static void startCasterLock(ServerLevel level, LivingEntity caster, int ticks) {
        // Records the caster's current position and rotation as the pose held for the given number
        // of ticks.
        CASTER_LOCKS.put(caster.m_20148_(), new CasterLockSession(level, caster, ticks));
        if (caster instanceof net.minecraft.server.level.ServerPlayer player) {
            // Only players receive the packet, carrying the duration and the rotation to hold.
            // Other entities are just pinned server-side by the session.
            NetworkHandler.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new PacketLaserLock(ticks, caster.m_146908_(), caster.m_146909_())
            );
        }
    }

    public static void cancelCasterLock(LivingEntity caster) {
        // A tick count of 0 in the packet tells the client the lock has ended. Removing the map
        // entry stops the server-side pinning at once.
        CASTER_LOCKS.remove(caster.m_20148_());
        if (caster instanceof net.minecraft.server.level.ServerPlayer player) {
            NetworkHandler.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new PacketLaserLock(0, caster.m_146908_(), caster.m_146909_())
            );
        }
    }

    private static void destroyLaserPath(ServerLevel level, Vec3 start, Vec3 direction, float length) {
        // Samples every half block along the beam and clears a 3 × 3 × 3 cube around each sample.
        // A 72-block beam checks 144 centres. Air, blocks with block entities and blocks with a
        // negative destroy speed are skipped. The false argument breaks blocks without drops.
        for (double distance = 0.5; distance <= length; distance += 0.5) {
            BlockPos center = BlockPos.m_274446_(start.m_82549_(direction.m_82490_(distance)));
            for (int x = -1; x <= 1; x++) {
                for (int y = -1; y <= 1; y++) {
                    for (int z = -1; z <= 1; z++) {
                        BlockPos pos = center.m_7918_(x, y, z);
                        BlockState state = level.m_8055_(pos);
                        if (state.m_60795_() || state.m_155947_() || state.m_60800_(level, pos) < 0.0F) {
                            continue;
                        }
                        level.m_46961_(pos, false);
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the end phase advances sessions, so each session ticks once per server tick rather
        // than twice.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        // Each tick method returns true when its session is finished, and removeIf discards it in
        // the same pass.
        CAPTURES.removeIf(FileCollectionSession::tick);
        BLOCK_VOLLEYS.removeIf(BlockVolleySession::tick);
        LASERS.removeIf(LaserSession::tick);
        CASTER_LOCKS.entrySet().removeIf(entry -> entry.getValue().tick());
    }

    /**
     * First dashes the caster for DASH_TICKS ticks, grabbing entities along the way, then holds
     * them circling the caster, then flings them away. The original gravity and AI flags of each
     * captured entity are saved so they can be restored on release.
     */
    private static final class FileCollectionSession {
        private static final int DASH_TICKS = 10;
        final ServerLevel level;
        final UUID casterId;
        final AbstractSpell spell;
        final float damage;
        final Vec3 direction;
        final double speed;
        final int holdDuration;
        /**
         * Insertion order fixes each captured entity's slot on the orbit circle.
         */
        final Map<UUID, CapturedState> captured = new LinkedHashMap<>();
        int ticks;

        FileCollectionSession(ServerLevel level, LivingEntity caster, AbstractSpell spell, float damage, double distance, int holdDuration) {
            this.level = level;
            this.casterId = caster.m_20148_();
            this.spell = spell;
            this.damage = damage;
            this.direction = caster.m_20154_().m_82541_();
            // Speed is the distance per tick over the 10 dash ticks. A 50-block dash moves 5
            // blocks per tick.
            this.speed = distance / DASH_TICKS;
            this.holdDuration = holdDuration;
        }

        boolean tick() {
            Entity entity = level.m_8791_(casterId);
            // A missing or dead caster frees everyone with a plain upward push and ends the
            // session.
            if (!(entity instanceof LivingEntity caster) || !caster.m_6084_()) {
                return releaseAll(null);
            }

            if (ticks < DASH_TICKS) {
                // Dash in small substeps so walls stop the caster instead of being skipped
                Vec3 start = caster.m_20182_();
                Vec3 desired = direction.m_82490_(speed);
                // Substeps are at most 0.15 blocks long. A 5-block tick gives ceil(33.3) = 34
                // steps. The caster keeps the last clear step before the first blocked one.
                int substeps = Math.max(1, Mth.m_14165_(desired.m_82553_() / 0.15));
                Vec3 finalPosition = start;
                boolean hitWall = false;
                for (int step = 1; step <= substeps; step++) {
                    Vec3 candidate = start.m_82549_(desired.m_82490_(step / (double) substeps));
                    AABB nextBox = caster.m_20191_().m_82383_(candidate.m_82546_(start)).m_82406_(0.01);
                    // Falling to within one block of the world's minimum build height also counts
                    // as a wall.
                    if (candidate.f_82480_ < level.m_141937_() + 1
                            || !level.m_45756_(caster, nextBox)
                            || level.m_46855_(nextBox)) {
                        hitWall = true;
                        break;
                    }
                    finalPosition = candidate;
                }

                Vec3 movement = finalPosition.m_82546_(start);
                // Only the distance actually moved is swept, widened by 1.35. After a wall hit,
                // entities beyond the wall are not caught.
                AABB sweptArea = caster.m_20191_().m_82369_(movement).m_82400_(1.35);
                List<LivingEntity> gathered = level.m_6443_(
                        LivingEntity.class,
                        sweptArea,
                        other -> other != caster && other.m_6084_() && !caster.m_7307_(other)
                                && !(other instanceof BrokenScriptPhase2Entity)
                                && caster.m_142582_(other)
                );
                for (LivingEntity other : gathered) {
                    capture(other, caster);
                }

                caster.m_6021_(finalPosition.f_82479_, finalPosition.f_82480_, finalPosition.f_82481_);
                // After a clear step, velocity is set to the step's movement. A wall hit zeroes
                // it.
                caster.m_20256_(hitWall ? Vec3.f_82478_ : movement);
                caster.f_19864_ = true;
                if (hitWall) {
                    // Jumping to DASH_TICKS − 1 means the increment below reaches DASH_TICKS, so
                    // the hold starts on the next tick.
                    ticks = DASH_TICKS - 1;
                    level.m_8767_(
                            BrokenScriptRegistry.GLITCH_PARTICLE.get(),
                            finalPosition.f_82479_,
                            finalPosition.f_82480_ + caster.m_20206_() * 0.5,
                            finalPosition.f_82481_,
                            55,
                            1.0,
                            1.0,
                            1.0,
                            0.22
                    );
                    level.m_8767_(
                            ParticleTypes.f_123813_,
                            finalPosition.f_82479_,
                            finalPosition.f_82480_ + caster.m_20206_() * 0.5,
                            finalPosition.f_82481_,
                            4,
                            0.35,
                            0.35,
                            0.35,
                            0.0
                    );
                    caster.m_5496_(BrokenScriptRegistry.BOMB_EXPLODE.get(), 0.72F, 1.25F);
                }
            } else {
                // During the hold the caster stays still, and each captured entity is moved to its
                // slot every tick.
                caster.m_20256_(Vec3.f_82478_);
                int index = 0;
                Iterator<Map.Entry<UUID, CapturedState>> iterator = captured.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<UUID, CapturedState> entry = iterator.next();
                    Entity capturedEntity = level.m_8791_(entry.getKey());
                    // Dead or unloaded captures are dropped from the map without having their
                    // flags restored.
                    if (!(capturedEntity instanceof LivingEntity other) || !other.m_6084_()) {
                        iterator.remove();
                        continue;
                    }

                    // Slots are spread evenly around the circle and rotate 0.06 radians per tick.
                    // With 3 captures they sit 120° apart, 1.15 blocks from the eyes, lowered by
                    // 0.45 of the captive's height.
                    double angle = ticks * 0.06 + index++ * (Math.PI * 2.0 / Math.max(1, captured.size()));
                    Vec3 hold = caster.m_146892_().m_82520_(Math.cos(angle) * 1.15, -other.m_20206_() * 0.45, Math.sin(angle) * 1.15);
                    other.m_20242_(true);
                    other.m_20256_(Vec3.f_82478_);
                    other.m_6021_(hold.f_82479_, hold.f_82480_, hold.f_82481_);
                    other.f_19864_ = true;
                    // Damage lands when (ticks − 10) is a multiple of 10: at ticks 10, 20, 30 and
                    // so on. Each hit that applies heals the caster by 18% of the damage, with a
                    // minimum of 1. Damage 10 heals 1.8, and damage 4 heals 1.
                    if ((ticks - DASH_TICKS) % 10 == 0 && DamageSources.applyDamage(other, damage, spell.getDamageSource(caster))) {
                        caster.m_5634_(Math.max(1.0F, damage * 0.18F));
                        caster.m_5496_(BrokenScriptRegistry.BROKEN_SCRIPT_HURT.get(), 0.22F, 1.7F);
                    }
                }
            }

            ticks++;
            // Ends once ticks reaches 10 + holdDuration, for example 90 for an 80-tick hold. The
            // short-circuit means releaseAll runs only then. releaseAll always returns true.
            return ticks >= DASH_TICKS + holdDuration && releaseAll(caster);
        }

        void capture(LivingEntity target, LivingEntity caster) {
            // An entity already held is not captured again, so its saved flags keep their original
            // values.
            if (captured.containsKey(target.m_20148_())) {
                return;
            }
            // The original gravity and AI flags are stored before being overwritten. Non-mobs save
            // false for AI.
            CapturedState state = new CapturedState(target.m_20068_(), target instanceof Mob mob && mob.m_21525_());
            captured.put(target.m_20148_(), state);
            target.m_20242_(true);
            if (target instanceof Mob mob) {
                mob.m_21557_(true);
            }
            // Pitch cycles with the capture count: 1.08, 1.16, 1.24, then back to 1.0 on the
            // fourth capture.
            caster.m_5496_(BrokenScriptRegistry.FILE_COLLECTION_TRAP.get(), 0.3F, 1.0F + (captured.size() % 4) * 0.08F);
        }

        boolean releaseAll(LivingEntity caster) {
            for (Map.Entry<UUID, CapturedState> entry : captured.entrySet()) {
                Entity entity = level.m_8791_(entry.getKey());
                // Entities that can no longer be found are skipped and their flags stay changed.
                // The map is still cleared afterwards.
                if (entity instanceof LivingEntity other) {
                    CapturedState state = entry.getValue();
                    other.m_20242_(state.noGravity());
                    if (other instanceof Mob mob) {
                        mob.m_21557_(state.noAi());
                    }
                    // With a caster, captives are flung 3.2 along its look with 1.4 upward.
                    // Without one, they are pushed straight up at 1.0.
                    Vec3 out = caster == null
                            ? new Vec3(0.0, 1.0, 0.0)
                            : caster.m_20154_().m_82490_(3.2).m_82520_(0.0, 1.4, 0.0);
                    other.m_20256_(out);
                    other.f_19864_ = true;
                }
            }
            captured.clear();
            if (caster != null) {
                caster.m_5496_(BrokenScriptRegistry.FILE_COLLECTION_THROW.get(), 0.75F, 0.9F);
            }
            return true;
        }

        record CapturedState(boolean noGravity, boolean noAi) {
        }
    }

    private record AimCandidate(LivingEntity target, Vec3 hit) {
    }

    /**
     * Keeps the picked-up blocks orbiting the caster, then fires them one by one at the target.
     */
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
            // If either side dies, every block in the list is discarded, launched or not, and the
            // session ends.
            if (!caster.m_6084_() || !target.m_6084_()) {
                blocks.forEach(Entity::m_146870_);
                return true;
            }

            ticks++;
            // Only blocks not yet launched orbit. Launching goes in list order, so the unlaunched
            // blocks always sit at the end of the list.
            for (int index = launched; index < blocks.size(); index++) {
                CorruptedBlockProjectileEntity block = blocks.get(index);
                double angle = ticks * 0.2 + index * 0.7;
                // Radius cycles 3 to 7 with index % 5, and height cycles 1 to 3.7 with index % 7,
                // which spreads the blocks into a loose shell. The yaw passed along is the orbit
                // angle in degrees.
                block.setOrbitPosition(
                        caster.m_20182_().m_82520_(Math.cos(angle) * (3 + index % 5), 1.0 + index % 7 * 0.45, Math.sin(angle) * (3 + index % 5)),
                        (float) Math.toDegrees(angle)
                );
            }

            // Launches begin after a 30-tick wind-up, one every 2 ticks. With 24 blocks, the first
            // goes at tick 32, the last at tick 78, and the session ends on that tick.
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
            this.casterId = caster.m_20148_();
            this.spell = spell;
            this.visual = visual;
            this.start = start;
            this.direction = direction;
            this.length = length;
            this.damage = damage;
            this.duration = duration;
        }

        boolean tick() {
            Entity entity = level.m_8791_(casterId);
            // The post-increment lets exactly duration ticks pass this check. With duration 45,
            // ticks runs from 1 to 45 during the active ticks, and the 46th call removes the
            // visual.
            if (!(entity instanceof LivingEntity caster) || !caster.m_6084_() || ticks++ >= duration) {
                visual.m_146870_();
                return true;
            }

            // Refreshing the visual each tick with the cast-time start and direction keeps the
            // beam fixed even if the caster turns.
            visual.updateVisual(start, direction, 1.0F, true, length);
            for (int index = 0; index < 5; index++) {
                double radius = (level.f_46441_.m_188500_() - 0.5) * 1.8;
                // The horizontal offset uses (−dz, dx), which is perpendicular to the beam, plus a
                // vertical offset, each within ±0.9. With a particle count of 0, the velocity-like
                // arguments act as a direction pushed along the beam at speed 1.0.
                Vec3 origin = start.m_82520_(-direction.f_82481_ * radius, (level.f_46441_.m_188500_() - 0.5) * 1.8, direction.f_82479_ * radius);
                level.m_8767_(BrokenScriptRegistry.GLITCH_PARTICLE.get(), origin.f_82479_, origin.f_82480_, origin.f_82481_, 0,
                        direction.f_82479_ * (1.1 + level.f_46441_.m_188500_()),
                        direction.f_82480_ * (1.1 + level.f_46441_.m_188500_()),
                        direction.f_82481_ * (1.1 + level.f_46441_.m_188500_()),
                        1.0);
            }

            // Damage is applied on even tick values only. A 45-tick beam hits on ticks 2 to 44, 22
            // times. Allies are not excluded here.
            if ((ticks & 1) == 0) {
                Vec3 end = start.m_82549_(direction.m_82490_(length));
                // The 4-block grow of the box covers the 3.2-block beam radius tested below.
                for (LivingEntity other : level.m_6443_(LivingEntity.class, new AABB(start, end).m_82400_(4.0), o -> o != caster && o.m_6084_())) {
                    // Hit only targets whose eyes lie within the beam radius along its length
                    double projection = other.m_146892_().m_82546_(start).m_82526_(direction);
                    // The direction is unit length, so the dot product is the distance along the
                    // beam. Entities behind the origin or past the end are skipped.
                    if (projection < 0.0 || projection > length) {
                        continue;
                    }
                    Vec3 closest = start.m_82549_(direction.m_82490_(projection));
                    // 10.24 is 3.2 squared, so eyes within 3.2 blocks of the beam axis are hit.
                    // Hit entities also have their velocity zeroed.
                    if (closest.m_82557_(other.m_146892_()) <= 10.24) {
                        other.m_20256_(Vec3.f_82478_);
                        other.f_19864_ = true;
                        DamageSources.applyDamage(other, damage, spell.getDamageSource(caster));
                    }
                }
            }
            return false;
        }
    }

    /**
     * Pins an entity to the position and rotation it had when the lock started, until the tick
     * count runs out or the entity disappears.
     */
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
            this.casterId = caster.m_20148_();
            this.x = caster.m_20185_();
            this.y = caster.m_20186_();
            this.z = caster.m_20189_();
            this.yaw = caster.m_146908_();
            this.pitch = caster.m_146909_();
            this.ticks = ticks;
        }

        boolean tick() {
            Entity entity = level.m_8791_(casterId);
            if (!(entity instanceof LivingEntity caster) || !caster.m_6084_()) {
                // A missing or dead caster ends the lock silently, without sending the release
                // packet.
                return true;
            }
            // The check uses the value before the decrement. A count of 45 pins the caster for 45
            // ticks, and the 46th call sends the 0-tick release packet and ends the lock.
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
                // Players are moved through their connection's teleport, which also sends the
                // client the saved yaw and pitch. Other entities only have their position reset.
                player.f_8906_.m_9774_(x, y, z, yaw, pitch);
            } else {
                caster.m_6021_(x, y, z);
            }
            caster.m_20256_(Vec3.f_82478_);
            caster.f_19864_ = true;
            return false;
        }
    }
}
