// Stand-in for the Roaring mod's RoaringBladeEastEntity: a roaring blade (same tick procedure).
package net.mcreator.roaring.entity;

public class RoaringBladeEastEntity extends RoaringBladeEntity {
    public RoaringBladeEastEntity(net.minecraft.world.entity.EntityType<? extends RoaringBladeEntity> type, net.minecraft.world.level.Level level) { super(type, level); }
}
