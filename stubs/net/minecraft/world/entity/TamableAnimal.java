// Stand-in for Minecraft 1.20.1's TamableAnimal: a mob with an owner.
package net.minecraft.world.entity;

import java.util.UUID;

public abstract class TamableAnimal extends net.minecraft.world.entity.PathfinderMob {
    private UUID owner;
    protected TamableAnimal(EntityType<? extends TamableAnimal> type, net.minecraft.world.level.Level level) { super(type, level); }
    public UUID m_21805_() { return owner; }
}
