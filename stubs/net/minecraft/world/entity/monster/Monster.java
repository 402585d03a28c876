// Stand-in for Minecraft 1.20.1's Monster: a hostile pathfinder mob with the monster attributes.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public abstract class Monster extends net.minecraft.world.entity.PathfinderMob implements net.minecraft.world.entity.monster.Enemy {
    protected Monster(EntityType<? extends Monster> type, net.minecraft.world.level.Level level) { super(type, level); f_21364_ = 5; }
    public static AttributeSupplier.Builder m_33035_() { return Mob.m_21552_().m_22266_(Attributes.f_22281_); }
}
