// Stand-in for Minecraft 1.20.1's PathfinderMob: a mob that walks with its navigation.
package net.minecraft.world.entity;

public abstract class PathfinderMob extends net.minecraft.world.entity.Mob {
    protected PathfinderMob(EntityType<? extends PathfinderMob> type, net.minecraft.world.level.Level level) { super(type, level); }
}
