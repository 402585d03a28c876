/*
 * Carries a beam's visual state for clients. updateVisual writes the position, a normalized
 * direction, a clamped charge, the firing flag and the length into synched entity data, and the
 * getters read the same data back for rendering. Saving and loading go through the getters and
 * updateVisual, so loaded values pass through the same normalization and clamping. On the server
 * the entity discards itself once its tick count passes 220.
 */
package com.example.chaotic_world_content.brokenscript.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public class BrokenScriptLaserEntity extends Entity {
    /**
     * The direction is stored as three separate float components.
     */
    private static final EntityDataAccessor<Float> DIR_X = SynchedEntityData.m_135353_(BrokenScriptLaserEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DIR_Y = SynchedEntityData.m_135353_(BrokenScriptLaserEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DIR_Z = SynchedEntityData.m_135353_(BrokenScriptLaserEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> CHARGE = SynchedEntityData.m_135353_(BrokenScriptLaserEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Boolean> FIRING = SynchedEntityData.m_135353_(BrokenScriptLaserEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Float> LENGTH = SynchedEntityData.m_135353_(BrokenScriptLaserEntity.class, EntityDataSerializers.f_135029_);

    public BrokenScriptLaserEntity(EntityType<? extends BrokenScriptLaserEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.f_19811_ = true;
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(DIR_X, 0.0F);
        f_19804_.m_135372_(DIR_Y, 0.0F);
        // The defaults (+Z direction, length 64) give a newly created beam a usable unit direction
        // before updateVisual is called.
        f_19804_.m_135372_(DIR_Z, 1.0F);
        f_19804_.m_135372_(CHARGE, 0.0F);
        f_19804_.m_135372_(FIRING, false);
        f_19804_.m_135372_(LENGTH, 64.0F);
    }

    public void updateVisual(Vec3 sourcePos, Vec3 dir, float charge, boolean firing, float length) {
        m_146884_(sourcePos);
        // A direction whose squared length is below 1e-6 falls back to +Z, so normalizing a zero
        // vector never yields an invalid direction.
        Vec3 normalized = dir.m_82556_() < 1.0E-6D ? new Vec3(0.0D, 0.0D, 1.0D) : dir.m_82541_();
        f_19804_.m_135381_(DIR_X, (float) normalized.f_82479_);
        f_19804_.m_135381_(DIR_Y, (float) normalized.f_82480_);
        f_19804_.m_135381_(DIR_Z, (float) normalized.f_82481_);
        // Charge is clamped to 0..1, so 1.3 is stored as 1 and −0.2 as 0; length is stored
        // unclamped.
        f_19804_.m_135381_(CHARGE, Math.max(0.0F, Math.min(1.0F, charge)));
        f_19804_.m_135381_(FIRING, firing);
        f_19804_.m_135381_(LENGTH, length);
    }

    public Vec3 getBeamDirection() {
        // Normalized again on read, because the float components may not form an exact unit
        // vector.
        return new Vec3(f_19804_.m_135370_(DIR_X), f_19804_.m_135370_(DIR_Y), f_19804_.m_135370_(DIR_Z)).m_82541_();
    }

    public float getCharge() {
        return f_19804_.m_135370_(CHARGE);
    }

    public boolean isFiring() {
        return f_19804_.m_135370_(FIRING);
    }

    public float getBeamLength() {
        return f_19804_.m_135370_(LENGTH);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Server-side lifetime cap: the beam is discarded on the first tick after 220.
        if (!m_9236_().f_46443_ && f_19797_ > 220) m_146870_();
    }

    @Override
    public boolean m_6783_(double distance) {
        // The squared-distance limit of 16384 means the beam renders up to 128 blocks away.
        return distance < 16384.0D;
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Missing keys read as 0, so an absent direction falls back to +Z through updateVisual;
        // the current position is passed as the source.
        updateVisual(m_20182_(), new Vec3(tag.m_128457_("Dx"), tag.m_128457_("Dy"), tag.m_128457_("Dz")), tag.m_128457_("Charge"), tag.m_128471_("Firing"), tag.m_128457_("Length"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        Vec3 dir = getBeamDirection();
        tag.m_128350_("Dx", (float) dir.f_82479_);
        tag.m_128350_("Dy", (float) dir.f_82480_);
        tag.m_128350_("Dz", (float) dir.f_82481_);
        tag.m_128350_("Charge", getCharge());
        tag.m_128379_("Firing", isFiring());
        tag.m_128350_("Length", getBeamLength());
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
