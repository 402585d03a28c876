// Stand-in for the Roaring mod's DarkPrismEntity: its baseTick runs DarkPrismOnEntityTickUpdateProcedure.
package net.mcreator.roaring.entity;

import net.mcreator.roaring.procedures.DarkPrismOnEntityTickUpdateProcedure;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class DarkPrismEntity extends RoaringProcedureEntity {
    public DarkPrismEntity(EntityType<? extends DarkPrismEntity> type, Level level) { super(type, level, DarkPrismOnEntityTickUpdateProcedure::execute); }
}
