// Stand-in for the Roaring mod's StarShardEntity: an arrow-like projectile.
package net.mcreator.roaring.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Level;

public class StarShardEntity extends AbstractArrow {
    public StarShardEntity(EntityType<? extends StarShardEntity> type, Level level) { super(type, level); }
}
