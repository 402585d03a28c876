// Stand-in for the Roaring mod's RoaringBladeWestEntity: a roaring blade (same tick procedure).
package net.mcreator.roaring.entity;

public class RoaringBladeWestEntity extends RoaringBladeEntity {
    public RoaringBladeWestEntity(net.minecraft.world.entity.EntityType<? extends RoaringBladeEntity> type, net.minecraft.world.level.Level level) { super(type, level); }
}
