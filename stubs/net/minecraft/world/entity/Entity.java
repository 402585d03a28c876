// Stand-in for Minecraft 1.20.1's Entity: position, movement (with block collision and falls), rotations, box, removal, persistent and synched data, riding, teams.
package net.minecraft.world.entity;

import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityMountEvent;

public abstract class Entity {
    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION; public boolean m_146965_() { return this == KILLED || this == DISCARDED; } }
    @FunctionalInterface public interface MoveFunction { void m_20372_(Entity entity, double x, double y, double z); }
    private static final AtomicInteger COUNTER = new AtomicInteger();
    private final EntityType<?> type;
    private Level level;
    private int id = COUNTER.incrementAndGet();
    protected UUID f_19820_ = UUID.randomUUID();
    private Vec3 position = Vec3.f_82478_, deltaMovement = Vec3.f_82478_;
    private float yRot, xRot, eyeHeight;
    public double f_19854_, f_19855_, f_19856_;
    public float f_19859_, f_19860_, f_19789_;
    public int f_19797_, f_19802_;
    public boolean f_19794_, f_19811_, f_19812_, f_19862_, f_19863_, f_19864_;
    private boolean onGround, noGravity, invisible, invulnerable, glowing;
    private AABB bb;
    private EntityDimensions dimensions;
    private Pose pose = Pose.STANDING;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    protected final SynchedEntityData f_19804_;
    private RemovalReason removalReason;
    private CompoundTag persistentData;
    private Component customName;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();

    public Entity(EntityType<?> type, Level level) {
        this.type = type; this.level = level; this.dimensions = type.m_20680_();
        this.f_19804_ = new SynchedEntityData(this);
        m_8097_();
        m_6034_(0, 0, 0);
        eyeHeight = m_6380_(pose, dimensions);
    }
    protected void m_8097_() { }
    protected void m_7378_(CompoundTag tag) { }
    protected void m_7380_(CompoundTag tag) { }
    // saving and loading (a chunk save and reload, a dimension change): the base data, then the entity's own
    public CompoundTag m_20240_(CompoundTag tag) {
        // Writes position and rotation as separate PosX, PosY, PosZ, Yaw and Pitch keys, unlike
        // Minecraft's Pos and Rotation lists. It also leaves out motion, fall distance, fire, air
        // and the custom name, which Minecraft saves, so only the keys written here survive a save
        // and reload.
        tag.m_128362_("UUID", f_19820_); tag.m_128347_("PosX", m_20185_()); tag.m_128347_("PosY", m_20186_()); tag.m_128347_("PosZ", m_20189_());
        tag.m_128350_("Yaw", yRot); tag.m_128350_("Pitch", xRot); tag.m_128379_("NoGravity", noGravity); tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128365_("ForgeData", getPersistentData().m_6426_()); m_7380_(tag); return tag;
    }
    public void m_20258_(CompoundTag tag) {
        f_19820_ = tag.m_128342_("UUID"); m_7678_(tag.m_128459_("PosX"), tag.m_128459_("PosY"), tag.m_128459_("PosZ"), tag.m_128457_("Yaw"), tag.m_128457_("Pitch"));
        noGravity = tag.m_128471_("NoGravity"); invulnerable = tag.m_128471_("Invulnerable"); persistentData = tag.m_128469_("ForgeData"); m_7378_(tag);
    }
    public net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> m_5654_() { return null; }
    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    protected void m_284535_(Level level) { this.level = level; }
    public int m_19879_() { return id; }
    public UUID m_20148_() { return f_19820_; }
    public void m_20084_(UUID uuid) { f_19820_ = uuid; }
    public String m_20149_() { return f_19820_.toString(); }
    public String m_6302_() { return m_20149_(); }
    public SynchedEntityData m_20088_() { return f_19804_; }
    public CompoundTag getPersistentData() { if (persistentData == null) persistentData = new CompoundTag(); return persistentData; }
    public RandomSource m_217043_() { return f_19796_; }
    public MinecraftServer m_20194_() { return level.m_7654_(); }
    public DamageSources m_269291_() { return level.m_269111_(); }
    public CommandSourceStack m_20203_() { return new CommandSourceStack(this, 0, false); }
    public void m_213846_(Component message) { }
    // position and box
    public Vec3 m_20182_() { return position; }
    public double m_20185_() { return position.f_82479_; }
    public double m_20186_() { return position.f_82480_; }
    public double m_20189_() { return position.f_82481_; }
    public double m_20227_(double scale) { return m_20186_() + m_20206_() * scale; }
    public BlockPos m_20183_() { return BlockPos.m_274561_(m_20185_(), m_20186_(), m_20189_()); }
    public int m_146903_() { return m_20183_().m_123341_(); }
    public int m_146904_() { return m_20183_().m_123342_(); }
    public int m_146907_() { return m_20183_().m_123343_(); }
    public Vec3 m_20318_(float pt) { return new Vec3(f_19854_ + (m_20185_() - f_19854_) * pt, f_19855_ + (m_20186_() - f_19855_) * pt, f_19856_ + (m_20189_() - f_19856_) * pt); }
    public void m_6034_(double x, double y, double z) { position = new Vec3(x, y, z); bb = dimensions.m_20393_(x, y, z); }
    public void m_20219_(Vec3 v) { m_6034_(v.f_82479_, v.f_82480_, v.f_82481_); }
    public void m_146867_() { f_19854_ = m_20185_(); f_19855_ = m_20186_(); f_19856_ = m_20189_(); f_19859_ = yRot; f_19860_ = xRot; }
    public void m_7678_(double x, double y, double z, float yaw, float pitch) { m_6034_(x, y, z); m_146922_(yaw); m_146926_(Math.max(-90, Math.min(90, pitch))); m_146867_(); }
    public void m_146884_(Vec3 v) { m_7678_(v.f_82479_, v.f_82480_, v.f_82481_, yRot, xRot); }
    public void m_6021_(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); for (Entity p : passengers) m_7332_(p); }
    public void m_6027_(double x, double y, double z) { m_6021_(x, y, z); }
    /**
     * Moves this same object, with its id, into the other level and ignores the relative set.
     * Minecraft, for a different level, creates a copy there and removes this one, as
     * changeDimension here does.
     */
    public boolean m_264318_(net.minecraft.server.level.ServerLevel to, double x, double y, double z, Set<RelativeMovement> relative, float yaw, float pitch) { moveToLevel(to); m_7678_(x, y, z, yaw, pitch); m_5616_(yaw); return true; }
    // As Minecraft does: a copy of the entity, loaded from its saved data, joins the other level, and this one is removed
    public Entity changeDimension(net.minecraft.server.level.ServerLevel to, net.minecraftforge.common.util.ITeleporter teleporter) {
        Entity moved = teleporter.placeEntity(this, (net.minecraft.server.level.ServerLevel) level, to, yRot, portal -> { Entity copy = type.m_20615_(to); copy.m_20258_(m_20240_(new CompoundTag())); to.m_7967_(copy); return copy; });
        m_142687_(RemovalReason.CHANGED_DIMENSION);
        return moved;
    }
    private void moveToLevel(Level to) { if (to != level) { level.entities.remove(this); m_284535_(to); to.m_7967_(this); } }
    public AABB m_20191_() { return bb; }
    public float m_20205_() { return dimensions.f_20377_; }
    public float m_20206_() { return dimensions.f_20378_; }
    public EntityDimensions m_6972_(Pose pose) { return type.m_20680_(); }
    public Pose m_20089_() { return pose; }
    public void m_20124_(Pose pose) { this.pose = pose; }
    public void m_6210_() { dimensions = m_6972_(pose); eyeHeight = m_6380_(pose, dimensions); m_6034_(m_20185_(), m_20186_(), m_20189_()); }
    protected float m_6380_(Pose pose, EntityDimensions d) { return d.f_20378_ * 0.85F; }
    public float m_20192_() { return eyeHeight; }
    public Vec3 m_146892_() { return m_20182_().m_82520_(0, eyeHeight, 0); }
    // rotation
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float y) { if (Float.isFinite(y)) yRot = y; }
    public void m_146926_(float x) { if (Float.isFinite(x)) xRot = x; }
    public float m_6080_() { return 0; }
    public void m_5616_(float yaw) { }
    public void m_5618_(float yaw) { }
    public Vec3 m_20154_() { return view(xRot, yRot); }
    public Vec3 m_20156_() { return view(xRot, yRot); }
    protected static Vec3 view(float x, float y) {
        double f = Math.toRadians(x), g = Math.toRadians(-y);
        return new Vec3(Math.sin(g) * Math.cos(f), -Math.sin(f), Math.cos(g) * Math.cos(f));
    }
    public void m_7618_(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        Vec3 d = target.m_82546_(anchor == EntityAnchorArgument.Anchor.EYES ? m_146892_() : m_20182_());
        m_146926_((float) -Math.toDegrees(Math.atan2(d.f_82480_, Math.sqrt(d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_))));
        // Leaves the yaw unwrapped, in (-270, 90], where Minecraft wraps both angles to -180..180;
        // for example a target straight along -Z gives atan2(-1, 0) = -90, so the yaw is -180.
        m_146922_((float) Math.toDegrees(Math.atan2(d.f_82481_, d.f_82479_)) - 90.0F);
        m_5616_(yRot); f_19860_ = xRot; f_19859_ = yRot;
    }
    // movement
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 v) { deltaMovement = v; }
    public void m_20334_(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    public boolean m_20068_() { return noGravity; }
    public void m_20242_(boolean b) { noGravity = b; }
    public boolean m_20096_() { return onGround; }
    /**
     * Collides in steps of at most 0.5 blocks, Y then X then Z, and an entity that starts inside a
     * block moves freely. Minecraft sweeps the whole move against block shapes and steps up onto
     * low blocks, which this does not.
     */
    public void m_6478_(MoverType type, Vec3 v) {
        if (f_19794_) { m_6034_(m_20185_() + v.f_82479_, m_20186_() + v.f_82480_, m_20189_() + v.f_82481_); return; }
        double oy = m_20186_(), m = Math.max(Math.abs(v.f_82479_), Math.max(Math.abs(v.f_82480_), Math.abs(v.f_82481_)));
        int n = Math.max(1, (int) Math.ceil(m / 0.5));
        double sx = v.f_82479_ / n, sy = v.f_82480_ / n, sz = v.f_82481_ / n;
        boolean hx = false, hy = false, hz = false, stuck = !free(0, 0, 0);
        for (int i = 0; i < n; i++) {
            if (!hy && sy != 0) { if (stuck || free(0, sy, 0)) m_6034_(m_20185_(), m_20186_() + sy, m_20189_()); else { hy = true; double top = Math.floor(m_20186_() + sy) + 1; if (sy < 0 && top <= m_20186_() && free(0, top - m_20186_(), 0)) m_6034_(m_20185_(), top, m_20189_()); } }
            if (!hx && sx != 0) { if (stuck || free(sx, 0, 0)) m_6034_(m_20185_() + sx, m_20186_(), m_20189_()); else hx = true; }
            if (!hz && sz != 0) { if (stuck || free(0, 0, sz)) m_6034_(m_20185_(), m_20186_(), m_20189_() + sz); else hz = true; }
        }
        f_19862_ = hx || hz; f_19863_ = hy; onGround = hy && v.f_82480_ < 0;
        if (hx || hy || hz) deltaMovement = new Vec3(hx ? 0 : deltaMovement.f_82479_, hy ? 0 : deltaMovement.f_82480_, hz ? 0 : deltaMovement.f_82481_);
        BlockPos below = BlockPos.m_274561_(m_20185_(), m_20186_() - 0.2, m_20189_());
        m_7840_(m_20186_() - oy, onGround, level.m_8055_(below), below);
    }
    private boolean free(double dx, double dy, double dz) {
        AABB b = bb.m_82386_(dx, dy, dz);
        if ((b.f_82291_ - b.f_82288_) * (b.f_82292_ - b.f_82289_) * (b.f_82293_ - b.f_82290_) < 512 || level.blocks.size() > 4096) return level.m_45756_(this, b);
        for (Map.Entry<BlockPos, BlockState> e : level.blocks.entrySet()) if (new AABB(e.getKey()).m_82381_(b) && !e.getValue().m_60795_()) return false;
        return true;
    }
    protected void m_7840_(double dy, boolean onGround, BlockState state, BlockPos pos) {
        // Calls m_142535_ directly with multiplier 1. Minecraft routes the landing through the
        // block below, so blocks that scale fall damage, such as hay bales, have no effect here.
        if (onGround) { if (f_19789_ > 0) m_142535_(f_19789_, 1.0F, m_269291_().m_268989_()); f_19789_ = 0; }
        else if (dy < 0) f_19789_ -= (float) dy;
    }
    public boolean m_142535_(float distance, float multiplier, DamageSource source) { return false; }
    public boolean m_20984_(double x, double y, double z, boolean particles) {
        double ox = m_20185_(), oy = m_20186_(), oz = m_20189_();
        BlockPos p = BlockPos.m_274561_(x, y, z);
        while (p.m_123342_() > level.m_141937_() && level.m_8055_(p.m_7495_()).m_60795_()) p = p.m_7495_();
        if (p.m_123342_() <= level.m_141937_()) return false;
        m_6021_(x, p.m_123342_(), z);
        if (level.m_45786_(this)) return true;
        m_6021_(ox, oy, oz); return false;
    }
    // life
    public void m_8119_() { m_6075_(); }
    /**
     * Only saves the previous position and rotation and snaps a rider to its vehicle. Minecraft's
     * base tick also handles fire, water, portals and falling out of the world.
     */
    public void m_6075_() { m_146867_(); if (vehicle != null) { deltaMovement = Vec3.f_82478_; vehicle.m_7332_(this); } }
    public boolean m_6084_() { return !m_213877_(); }
    public boolean m_213877_() { return removalReason != null; }
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }
    public void m_142687_(RemovalReason reason) { if (removalReason == null) removalReason = reason; if (reason.m_146965_()) m_8127_(); m_20153_(); }
    public boolean m_6469_(DamageSource source, float amount) { return false; }
    public boolean m_6673_(DamageSource source) { return m_213877_() || invulnerable && !bypass(source); }
    /**
     * Checks just these two damage types, where Minecraft checks the bypasses-invulnerability tag
     * and also lets creative players through.
     */
    protected static boolean bypass(DamageSource s) { return s.m_276093_(DamageTypes.FELL_OUT_OF_WORLD) || s.m_276093_(DamageTypes.GENERIC_KILL); }
    public void m_6457_(net.minecraft.server.level.ServerPlayer player) { }
    public void m_6452_(net.minecraft.server.level.ServerPlayer player) { }
    public void m_5496_(SoundEvent sound, float volume, float pitch) { if (sound != null) level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), sound, SoundSource.NEUTRAL, volume, pitch); }
    public boolean m_6783_(double d) { return true; }
    public boolean m_6094_() { return false; }
    public boolean m_6087_() { return false; }
    // distances
    public double m_20275_(double x, double y, double z) { return position.m_82557_(new Vec3(x, y, z)); }
    public double m_20238_(Vec3 v) { return position.m_82557_(v); }
    public double m_20280_(Entity e) { return m_20238_(e.m_20182_()); }
    public float m_20270_(Entity e) { return (float) Math.sqrt(m_20280_(e)); }
    // flags
    public boolean m_20145_() { return invisible; }
    public void m_6842_(boolean b) { invisible = b; }
    public boolean m_20147_() { return invulnerable; }
    public void m_20331_(boolean b) { invulnerable = b; }
    public boolean m_142038_() { return glowing; }
    public void m_146915_(boolean b) { glowing = b; }
    /**
     * Ignores its argument, unlike Minecraft, which stores the silent flag; m_5496_ here never
     * checks it either.
     */
    public void m_20340_(boolean b) { }
    public void m_6593_(Component name) { customName = name; }
    public Component m_7755_() { return customName != null ? customName : Component.m_237115_(type.m_20675_()); }
    public Component m_5446_() { return m_7755_(); }
    // teams
    public Team m_5647_() { return level.m_6188_().m_83500_(m_6302_()); }
    public boolean m_7307_(Entity other) { return m_20031_(other.m_5647_()); }
    public boolean m_20031_(Team team) { return m_5647_() != null && m_5647_().m_83536_(team); }
    // riding
    public Entity m_20202_() { return vehicle; }
    public boolean m_20159_() { return vehicle != null; }
    public List<Entity> m_20197_() { return List.copyOf(passengers); }
    public boolean m_20363_(Entity e) { return passengers.contains(e); }
    public boolean m_20160_() { return !passengers.isEmpty(); }
    public boolean m_7998_(Entity v, boolean force) {
        if (v == vehicle || !v.m_269011_()) return false;
        for (Entity e = v; e.vehicle != null; e = e.vehicle) if (e.vehicle == this) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityMountEvent(this, v, level, true))) return false;
        // Skips Minecraft's own rider check (sneaking, boarding cooldown) and does not reset the
        // pose to standing.
        if (!force && !v.m_7310_(this)) return false;
        if (vehicle != null) m_8127_();
        vehicle = v; v.passengers.add(this); v.m_7332_(this); return true;
    }
    public void m_8127_() {
        if (vehicle == null || MinecraftForge.EVENT_BUS.post(new EntityMountEvent(this, vehicle, level, false))) return;
        vehicle.passengers.remove(this); vehicle = null;
    }
    public void m_20153_() { for (Entity p : m_20197_()) p.m_8127_(); }
    protected boolean m_7310_(Entity passenger) { return passengers.isEmpty(); }
    protected boolean m_269011_() { return true; }
    public void m_7332_(Entity p) { m_19956_(p, Entity::m_6034_); }
    protected void m_19956_(Entity p, MoveFunction fn) { if (m_20363_(p)) fn.m_20372_(p, m_20185_(), m_20186_() + m_20206_() * 0.75, m_20189_()); }
    public boolean canRiderInteract() { return false; }
    public boolean shouldRiderSit() { return true; }
    @Override public String toString() { return getClass().getSimpleName() + "[" + id + " at " + position + "]"; }
}
