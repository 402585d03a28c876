// Stand-in for the Roaring mod's RoaringBladeEntity: its baseTick runs RoaringBladeOnEntityTickUpdateProcedure (the 8 directional blades extend it).
package net.mcreator.roaring.entity;

import net.mcreator.roaring.procedures.RoaringBladeOnEntityTickUpdateProcedure;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class RoaringBladeEntity extends RoaringProcedureEntity {
    public RoaringBladeEntity(EntityType<? extends RoaringBladeEntity> type, Level level) { super(type, level, RoaringBladeOnEntityTickUpdateProcedure::execute); }
}
