// Stand-in for the Roaring mod's RoaringBladeNorthwestEntity: a roaring blade (same tick procedure).
package net.mcreator.roaring.entity;

public class RoaringBladeNorthwestEntity extends RoaringBladeEntity {
    public RoaringBladeNorthwestEntity(net.minecraft.world.entity.EntityType<? extends RoaringBladeEntity> type, net.minecraft.world.level.Level level) { super(type, level); }
}
