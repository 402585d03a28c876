/*
 * Drives a damaging beam attached to a living caster. The beam either follows the caster's look
 * vector or sweeps horizontally around the caster at a fixed rate. On each server tick it reloads
 * its settings from persistent data and re-anchors itself in front of the caster. It then
 * ray-casts up to its range against block colliders, draws particles, damages living entities near
 * the resulting segment and marks any struck block as a shadow trap. A separate FountainEntity is
 * spawned and repositioned each tick as the visible beam, with the beam's orientation encoded in
 * its texture key. configureLook or configureFan must run after construction so a caster ID
 * exists; otherwise the first server tick discards the beam.
 */
package com.example.chaotic_world_content.entity;

import com.example.chaotic_world_content.ExampleMod;
import com.example.chaotic_world_content.roaring.ShadowTrapEvents;

import java.util.List;
import java.util.UUID;

import net.mcreator.roaring.entity.FountainEntity;
import net.mcreator.roaring.init.RoaringModEntities;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;

public class BeamOfFearEntity extends Entity {
    /**
     * Written as a boolean flag into the visual fountain's persistent data and used as the prefix
     * of its texture key, which reads prefix|yaw|pitch.
     */
    public static final String FOUNTAIN_VISUAL_NAME = "BielGGBeamOfFearVisual";

    /**
     * Mirrored into persistent data by writeData and restored by readData; fountainId is written
     * there only by syncVisual when a visual is spawned.
     */
    private UUID casterId;
    private UUID fountainId;
    private boolean followLook = true;
    private double baseAngle;
    private double rotationSpeed;
    /**
     * Lifetime in ticks: the beam is discarded on the first tick its age exceeds this value.
     */
    private int duration = 140;
    private float damage = 16.0F;
    private float trapDamage = 4.0F;
    /**
     * Maximum length in blocks of both the block ray-cast and the beam itself.
     */
    private float range = 57.0F;
    /**
     * Half-thickness of the beam, used by the entity hit test and to scale the particle spread.
     */
    private float width = 3.75F;

    public BeamOfFearEntity(EntityType<? extends BeamOfFearEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    /**
     * Look mode always gets a 140-tick lifetime; baseAngle and rotationSpeed keep their current
     * values because only fan mode reads them.
     */
    public void configureLook(LivingEntity caster, float damage, float trapDamage) {
        this.casterId = caster.m_20148_();
        this.followLook = true;
        this.duration = 140;
        this.damage = damage;
        this.trapDamage = trapDamage;
        // Persisting here is what lets readData restore these settings on every later tick.
        writeData();
    }

    /**
     * Fan mode aims along a horizontal direction that turns by rotationSpeed radians per tick from
     * baseAngle; for example, angle 0 and speed 0.1 reach 1 radian (about 57°) after 10 ticks.
     */
    public void configureFan(LivingEntity caster, double baseAngle, double rotationSpeed, int duration, float damage, float trapDamage) {
        this.casterId = caster.m_20148_();
        this.followLook = false;
        this.baseAngle = baseAngle;
        this.rotationSpeed = rotationSpeed;
        this.duration = duration;
        this.damage = damage;
        this.trapDamage = trapDamage;
        writeData();
    }

    public boolean belongsTo(UUID casterId) {
        // Reloads the persisted data first, so the answer does not depend on the field already
        // being filled; the result is false when no caster is recorded.
        readData();
        return this.casterId != null && this.casterId.equals(casterId);
    }

    public void cancelBeam(ServerLevel level) {
        // Loads the fountain ID before discarding, so the visual is removed together with the
        // beam.
        readData();
        discardVisual(level);
        m_146870_();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // All beam logic runs on the server only; on a client this method does nothing beyond the
        // base update.
        if (!(m_9236_() instanceof ServerLevel level)) {
            return;
        }

        readData();
        Entity casterEntity = casterId == null ? null : level.m_8791_(casterId);
        // Ends the beam and its visual when the caster is missing, not living, dead, or when the
        // age has passed duration.
        if (!(casterEntity instanceof LivingEntity caster) || !caster.m_6084_() || f_19797_ > duration) {
            discardVisual(level);
            m_146870_();
            return;
        }

        Vec3 direction = computeDirection(caster);
        // The origin sits 1.15 blocks out from the caster's eye position along the beam and 0.45
        // blocks lower.
        Vec3 origin = caster.m_146892_().m_82549_(direction.m_82490_(1.15D)).m_82492_(0.0D, 0.45D, 0.0D);
        m_146884_(origin);
        syncVisual(level, caster, origin, direction);
        removeAccidentalDarkFountain(level, origin, caster);

        // Ray-cast against block collision shapes out to range blocks, ignoring fluids.
        BlockHitResult blockHit = level.m_45547_(new ClipContext(
                origin,
                origin.m_82549_(direction.m_82490_(range)),
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                this));
        // The beam stops at the first block it hits; otherwise it runs the full range.
        Vec3 end = blockHit.m_6662_() == HitResult.Type.BLOCK ? blockHit.m_82450_() : origin.m_82549_(direction.m_82490_(range));

        spawnBeamParticles(level, origin, direction, end);
        damageEntities(level, caster, origin, direction, end);

        // Only a block hit creates a trap; a beam that ends in open air marks nothing.
        if (blockHit.m_6662_() == HitResult.Type.BLOCK) {
            markTrap(level, caster, blockHit);
        }
    }

    private Vec3 computeDirection(LivingEntity caster) {
        if (followLook) {
            Vec3 look = caster.m_20154_();
            // Falls back to +Z when the look vector has near-zero length, so normalising never
            // divides by zero.
            return look.m_82556_() < 1.0E-6D ? new Vec3(0.0D, 0.0D, 1.0D) : look.m_82541_();
        }

        // Fan mode: sweep horizontally around the caster over time
        double angle = baseAngle + f_19797_ * rotationSpeed;
        return new Vec3(Math.cos(angle), 0.0D, Math.sin(angle)).m_82541_();
    }

    private void syncVisual(ServerLevel level, LivingEntity caster, Vec3 origin, Vec3 direction) {
        // Yaw and pitch come from atan2 converted from radians to degrees. For example, direction
        // (0,0,1) gives atan2(1,0) = 90°, so yaw is 0; pitch is the negated elevation angle.
        float yaw = (float) (Mth.m_14136_(direction.f_82481_, direction.f_82479_) * 57.2957763671875D) - 90.0F;
        float pitch = (float) -(Mth.m_14136_(direction.f_82480_, Math.sqrt(direction.f_82479_ * direction.f_82479_ + direction.f_82481_ * direction.f_82481_)) * 57.2957763671875D);
        // The beam orientation is passed to the fountain renderer through its texture key
        String beamTextureKey = FOUNTAIN_VISUAL_NAME + "|" + yaw + "|" + pitch;

        Entity visual = fountainId == null ? null : level.m_8791_(fountainId);

        // A missing or dead visual is replaced; a dead one is discarded first so it is not left
        // behind.
        if (visual == null || !visual.m_6084_()) {
            if (visual != null) {
                visual.m_146870_();
            }

            // The new fountain is owned by the caster, carries the visual flag and is spawned. Its
            // ID is stored in the field and in persistent data, so later ticks reuse it instead of
            // spawning another.
            visual = RoaringModEntities.FOUNTAIN.get().m_20615_(level);
            if (visual instanceof FountainEntity fountain) {
                fountain.setOwnerUUID(caster.m_20148_());
                fountain.m_21557_(true);
                fountain.m_20331_(true);
                fountain.m_20242_(true);
                fountain.m_6593_(null);
                fountain.m_20340_(false);
                fountain.getPersistentData().m_128379_(FOUNTAIN_VISUAL_NAME, true);
                fountain.setTextureKey(beamTextureKey);
                fountain.setGlowKey("");
                level.m_7967_(fountain);
                fountainId = fountain.m_20148_();
                getPersistentData().m_128362_("Fountain", fountainId);
            }
        }

        // On every tick the texture key is refreshed with the current orientation and the visual
        // is moved to the origin. Its rotations are held at fixed values, so direction reaches the
        // renderer only through the key.
        if (visual != null) {
            visual.m_6593_(null);
            visual.m_20340_(false);
            if (visual instanceof FountainEntity fountain) {
                fountain.setTextureKey(beamTextureKey);
                fountain.setGlowKey("");
            }
            visual.m_7678_(origin.f_82479_, origin.f_82480_, origin.f_82481_, 180.0F, 0.0F);
            visual.m_146922_(180.0F);
            visual.m_146926_(0.0F);
            visual.f_19859_ = 180.0F;
            visual.f_19860_ = 0.0F;
            if (visual instanceof LivingEntity livingVisual) {
                livingVisual.f_20883_ = 180.0F;
                livingVisual.f_20884_ = 180.0F;
                livingVisual.f_20885_ = 180.0F;
                livingVisual.f_20886_ = 180.0F;
            }
            // Velocity is cleared so the visual stays where it was placed.
            visual.m_20256_(Vec3.f_82478_);
        }
    }

    private void damageEntities(ServerLevel level, LivingEntity caster, Vec3 origin, Vec3 direction, Vec3 end) {
        // Damage applies only on ticks whose age is a multiple of 5.
        if (f_19797_ % 5 != 0) {
            return;
        }

        // A broad box around the segment, padded by width plus 0.4, narrows the candidates before
        // the exact distance test.
        AABB area = new AABB(origin, end).m_82400_(width + 0.4D);
        List<LivingEntity> entities = level.m_6443_(LivingEntity.class, area,
                entity -> entity.m_6084_() && entity != caster);

        for (LivingEntity target : entities) {
            Vec3 center = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D);
            double dist = distanceToSegment(center, origin, end);
            // A hit requires the target's mid-height point to lie within width plus half the
            // target's bounding width of the segment; with width 3.75 and a 0.6-wide target, that
            // is 4.05 blocks.
            if (dist <= width + target.m_20205_() * 0.5D) {
                // Resetting the hurt cooldown lets every 5-tick pulse deal damage.
                target.f_19802_ = 0;
                target.m_6469_(ShadowTrapEvents.shadowDamage(level, caster), damage);
            }
        }
    }

    private void markTrap(ServerLevel level, LivingEntity caster, BlockHitResult hit) {
        BlockState state = level.m_8055_(hit.m_82425_());
        // Air blocks never become traps.
        if (state.m_60795_()) {
            return;
        }

        Block shadowBlock = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("roaring", "shadow_block"));
        // No trap is marked when the shadow block is not registered or when the struck block
        // already is one.
        if (shadowBlock == null || state.m_60713_(shadowBlock)) {
            return;
        }

        // Registers the struck block as a trap owned by the caster with trapDamage, then puffs
        // smoke at the exact hit point.
        ShadowTrapEvents.markTrap(level, hit.m_82425_(), caster.m_20148_(), trapDamage, 300);
        Vec3 p = hit.m_82450_();
        level.m_8767_(ExampleMod.BEAM_FOUNTAIN_SMOKE.get(), p.f_82479_, p.f_82480_, p.f_82481_, 2, 0.08D, 0.0D, 0.08D, 0.0D);
    }

    private void spawnBeamParticles(ServerLevel level, Vec3 origin, Vec3 direction, Vec3 end) {
        // Particles spawn every third tick, four at a time.
        if (f_19797_ % 3 != 0) {
            return;
        }

        // Spread is sideways in the horizontal plane. For a straight-up or straight-down beam the
        // horizontal part vanishes and the full direction is used, which leaves no sideways
        // offset.
        Vec3 particleDirection = new Vec3(direction.f_82479_, 0.0D, direction.f_82481_);
        if (particleDirection.m_82556_() < 1.0E-5D) {
            particleDirection = direction;
        }
        particleDirection = particleDirection.m_82541_();

        for (int i = 0; i < 4; i++) {
            // The random lateral offset reaches up to ±0.275 × width, and each particle starts 0.6
            // to 1.85 blocks along the beam.
            double side = (level.f_46441_.m_188500_() - 0.5D) * width * 0.55D;
            Vec3 perpendicular = new Vec3(-particleDirection.f_82481_, 0.0D, particleDirection.f_82479_).m_82490_(side);
            Vec3 p = origin
                    .m_82549_(direction.m_82490_(0.6D + level.f_46441_.m_188500_() * 1.25D))
                    .m_82549_(perpendicular);
            // A count of 0 makes the three offset arguments a direction, sending the smoke
            // horizontally along the beam at speed 0.62.
            level.m_8767_(ExampleMod.BEAM_FOUNTAIN_SMOKE.get(), p.f_82479_, p.f_82480_, p.f_82481_,
                    0, particleDirection.f_82479_, 0.0D, particleDirection.f_82481_, 0.62D);
        }
    }

    private void removeAccidentalDarkFountain(ServerLevel level, Vec3 origin, LivingEntity caster) {
        // Discards dark fountains in a 3-block box around the origin: those tagged with this
        // caster's UUID, plus untagged ones whose squared distance is under 9.
        AABB cleanup = new AABB(origin, origin).m_82400_(3.0D);
        List<Entity> fountains = level.m_6249_((Entity) null, cleanup,
                entity -> entity.m_6095_() == RoaringModEntities.DARK_FOUNTAIN.get()
                        && (entity.getPersistentData().m_128403_("OwnerUUID") ? caster.m_20148_().equals(entity.getPersistentData().m_128342_("OwnerUUID")) : entity.m_20238_(origin) < 9.0D));
        for (Entity fountain : fountains) {
            fountain.m_146870_();
            // Removing a tagged fountain also clears the caster's stored dark-fountain UUID key.
            if (fountain.getPersistentData().m_128403_("OwnerUUID")) caster.getPersistentData().m_128473_("roaring_dark_fountain_uuid");
        }
    }

    private void discardVisual(ServerLevel level) {
        // Does nothing when no visual has been recorded.
        if (fountainId != null) {
            Entity visual = level.m_8791_(fountainId);
            if (visual != null) {
                visual.m_146870_();
            }
        }
    }

    // Shortest distance from a point to the segment between start and end
    private static double distanceToSegment(Vec3 point, Vec3 start, Vec3 end) {
        Vec3 segment = end.m_82546_(start);
        double len2 = segment.m_82556_();
        // A zero-length segment reduces to the distance to its start point.
        if (len2 < 1.0E-6D) {
            return point.m_82554_(start);
        }
        // The projection parameter is clamped to [0,1]. For example, point (5,1,0) against segment
        // (0,0,0)–(4,0,0) gives t = 20/16, which clamps to 1, so the distance to (4,0,0) is √2.
        double t = Math.max(0.0D, Math.min(1.0D, point.m_82546_(start).m_82526_(segment) / len2));
        return point.m_82554_(start.m_82549_(segment.m_82490_(t)));
    }

    private void writeData() {
        CompoundTag data = getPersistentData();
        if (casterId != null) {
            data.m_128362_("Caster", casterId);
        }
        data.m_128379_("FollowLook", followLook);
        data.m_128347_("BaseAngle", baseAngle);
        data.m_128347_("RotationSpeed", rotationSpeed);
        data.m_128405_("Duration", duration);
        data.m_128350_("Damage", damage);
        data.m_128350_("TrapDamage", trapDamage);
    }

    private void readData() {
        CompoundTag data = getPersistentData();
        // UUIDs only fill empty fields, while the presence of FollowLook gates reloading all the
        // scalar settings together, so defaults remain until a configure call has written them.
        if (casterId == null && data.m_128403_("Caster")) {
            casterId = data.m_128342_("Caster");
        }
        if (fountainId == null && data.m_128403_("Fountain")) {
            fountainId = data.m_128342_("Fountain");
        }
        if (data.m_128441_("FollowLook")) {
            followLook = data.m_128471_("FollowLook");
            baseAngle = data.m_128459_("BaseAngle");
            rotationSpeed = data.m_128459_("RotationSpeed");
            duration = data.m_128451_("Duration");
            damage = data.m_128457_("Damage");
            trapDamage = data.m_128457_("TrapDamage");
        }
    }

    /**
     * No synced data or save fields are declared here; the settings live in the persistent data
     * tag instead.
     */
    protected void m_8097_() {
    }

    protected void m_7378_(CompoundTag tag) {
    }

    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
