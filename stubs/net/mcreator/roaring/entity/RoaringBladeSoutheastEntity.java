// Stand-in for the Roaring mod's RoaringBladeSoutheastEntity: a roaring blade (same tick procedure).
package net.mcreator.roaring.entity;

public class RoaringBladeSoutheastEntity extends RoaringBladeEntity {
    public RoaringBladeSoutheastEntity(net.minecraft.world.entity.EntityType<? extends RoaringBladeEntity> type, net.minecraft.world.level.Level level) { super(type, level); }
}
