// Stand-in for the Roaring mod's RoaringBladeNortheastEntity: a roaring blade (same tick procedure).
package net.mcreator.roaring.entity;

public class RoaringBladeNortheastEntity extends RoaringBladeEntity {
    public RoaringBladeNortheastEntity(net.minecraft.world.entity.EntityType<? extends RoaringBladeEntity> type, net.minecraft.world.level.Level level) { super(type, level); }
}
