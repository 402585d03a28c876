// Stand-in for the Roaring mod's RoaringBladeNorthEntity: a roaring blade (same tick procedure).
package net.mcreator.roaring.entity;

public class RoaringBladeNorthEntity extends RoaringBladeEntity {
    public RoaringBladeNorthEntity(net.minecraft.world.entity.EntityType<? extends RoaringBladeEntity> type, net.minecraft.world.level.Level level) { super(type, level); }
}
