// Stand-in for the Roaring mod's RoaringBladeSouthwestEntity: a roaring blade (same tick procedure).
package net.mcreator.roaring.entity;

public class RoaringBladeSouthwestEntity extends RoaringBladeEntity {
    public RoaringBladeSouthwestEntity(net.minecraft.world.entity.EntityType<? extends RoaringBladeEntity> type, net.minecraft.world.level.Level level) { super(type, level); }
}
