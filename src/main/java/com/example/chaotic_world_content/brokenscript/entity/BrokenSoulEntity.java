/*
 * Marker entity bound to one player through a synched UUID. On each server tick it resolves that
 * player through the server's player list and discards itself if the player is offline, is in
 * another level, or BrokenArmorEvents.isBrokenSoulActive reports false for them. Otherwise it
 * moves to the player's position. Clients only zero its velocity. The owner is saved and restored
 * under the "Owner" key.
 */
package com.example.chaotic_world_content.brokenscript.entity;

import com.example.chaotic_world_content.unstable.armor.BrokenArmorEvents;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class BrokenSoulEntity extends Entity {
    /**
     * Kept as synched data, so clients can read the owner through getOwnerId.
     */
    private static final EntityDataAccessor<Optional<UUID>> OWNER = SynchedEntityData.m_135353_(
        BrokenSoulEntity.class,
        EntityDataSerializers.f_135041_
    );

    public BrokenSoulEntity(EntityType<? extends BrokenSoulEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public void setOwner(UUID ownerId) {
        f_19804_.m_135381_(OWNER, Optional.of(ownerId));
    }

    public Optional<UUID> getOwnerId() {
        return f_19804_.m_135370_(OWNER);
    }

    @Override
    protected void m_8097_() {
        // Starts empty, so an entity never given an owner is discarded on its first server tick.
        f_19804_.m_135372_(OWNER, Optional.empty());
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        m_20256_(Vec3.f_82478_);

        if (!(m_9236_() instanceof ServerLevel level)) {
            return;
        }

        UUID ownerId = getOwnerId().orElse(null);
        ServerPlayer owner = ownerId == null
            ? null
            : level.m_7654_().m_6846_().m_11259_(ownerId);

        if (owner == null
            || owner.m_9236_() != m_9236_()
            || !BrokenArmorEvents.isBrokenSoulActive(owner)) {
            m_146870_();
            return;
        }

        m_6034_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Only restores the owner when a UUID is stored under "Owner"; otherwise the empty default
        // stays and the next server tick removes the entity.
        if (tag.m_128403_("Owner")) {
            setOwner(tag.m_128342_("Owner"));
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        getOwnerId().ifPresent(uuid -> tag.m_128362_("Owner", uuid));
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}
