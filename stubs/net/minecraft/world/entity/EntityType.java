// Stand-in for Minecraft 1.20.1's EntityType: factory and size of an entity kind, its tags; its Builder.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends net.minecraft.world.entity.Entity> {
    public interface EntityFactory<T extends Entity> { T m_20721_(EntityType<T> type, net.minecraft.world.level.Level level); }
    /**
     * Each type here keeps tracking range 5; Minecraft gives these 16, 32, 6, 6 and 10 chunks
     * respectively.
     */
    public static final EntityType<LightningBolt> f_20465_ = Builder.<LightningBolt>m_20704_(LightningBolt::new, MobCategory.MISC).m_20699_(0, 0).m_20712_("lightning_bolt");
    public static final EntityType<Player> PLAYER = Builder.<Player>m_20710_(MobCategory.MISC).m_20712_("player");
    public static final EntityType<ItemEntity> ITEM = Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20712_("item");
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = Builder.<ExperienceOrb>m_20704_(ExperienceOrb::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20712_("experience_orb");
    public static final EntityType<ArmorStand> ARMOR_STAND = Builder.<ArmorStand>m_20704_(ArmorStand::new, MobCategory.MISC).m_20699_(0.5F, 1.975F).m_20712_("armor_stand");
    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;
    private final String descriptionId;
    private int trackingRange = 5;
    public final Set<TagKey<EntityType<?>>> tags = new HashSet<>();
    public EntityType(EntityFactory<T> factory, EntityDimensions dimensions, String id) {
        this.factory = factory; this.dimensions = dimensions;
        this.descriptionId = "entity." + (id.contains(":") ? id : "minecraft:" + id).replace(':', '.');
    }
    public T m_20615_(Level level) { return factory.m_20721_(this, level); }
    public EntityDimensions m_20680_() { return dimensions; }
    public int m_20681_() { return trackingRange; }
    public String m_20675_() { return descriptionId; }
    /**
     * Tags come from this mutable set; Minecraft reads them from the registry holder.
     */
    public boolean m_204039_(TagKey<EntityType<?>> tag) { return tags.contains(tag); }
    @Override public String toString() { return descriptionId; }
    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);
        private int trackingRange = 5;
        private Builder(EntityFactory<T> factory) { this.factory = factory; }
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory); }
        public static <T extends Entity> Builder<T> m_20710_(MobCategory category) { return new Builder<>((t, l) -> null); }
        public Builder<T> m_20699_(float w, float h) { dimensions = EntityDimensions.m_20395_(w, h); return this; }
        /**
         * This and the next two change nothing here; Minecraft's builder sets a flag each.
         */
        public Builder<T> m_20698_() { return this; }
        public Builder<T> m_20716_() { return this; }
        public Builder<T> m_20719_() { return this; }
        public Builder<T> m_20702_(int range) { trackingRange = range; return this; }
        /**
         * The interval is ignored; Minecraft's builder stores it.
         */
        public Builder<T> m_20717_(int interval) { return this; }
        public EntityType<T> m_20712_(String id) { EntityType<T> t = new EntityType<>(factory, dimensions, id); t.trackingRange = trackingRange; return t; }
    }
}
