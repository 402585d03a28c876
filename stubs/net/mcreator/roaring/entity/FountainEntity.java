// Stand-in for the Roaring mod's FountainEntity: a damage-immune Monster with a texture key; its baseTick raises a dark fountain (tagged with its owner) on its 20th tick.
package net.mcreator.roaring.entity;

import java.util.UUID;
import net.mcreator.roaring.init.RoaringModEntities;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class FountainEntity extends RoaringProcedureEntity {
    public static final EntityDataAccessor<String> TEXTURE = SynchedEntityData.m_135353_(FountainEntity.class, EntityDataSerializers.f_135030_);
    private UUID ownerUUID;

    public FountainEntity(EntityType<? extends FountainEntity> type, Level level) { super(type, level, null); }
    @Override protected void m_8097_() { super.m_8097_(); f_19804_.m_135372_(TEXTURE, "fountain"); }
    public String getTexture() { return f_19804_.m_135370_(TEXTURE); }
    public void setTextureKey(String key) { f_19804_.m_135381_(TEXTURE, key); }
    public void setGlowKey(String key) { }
    public void setOwnerUUID(UUID id) { ownerUUID = id; }
    @Override public void m_6075_() {
        super.m_6075_();
        if (m_9236_().f_46443_ || f_19797_ != 20) return;
        Entity dark = RoaringModEntities.DARK_FOUNTAIN.get().m_20615_(m_9236_());
        if (dark == null) return;
        dark.m_6027_(m_20185_(), m_20186_(), m_20189_());
        if (ownerUUID != null) dark.getPersistentData().m_128362_("OwnerUUID", ownerUUID);
        m_9236_().m_7967_(dark);
    }
}
