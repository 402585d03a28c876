// Stand-in for the Roaring mod's ShadeEntity: a melee Monster.
package net.mcreator.roaring.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class ShadeEntity extends Monster {
    public ShadeEntity(EntityType<? extends ShadeEntity> type, Level level) { super(type, level); }
    public static AttributeSupplier.Builder createAttributes() { return Monster.m_33035_().m_22268_(Attributes.f_22279_, 0.3).m_22268_(Attributes.f_22276_, 20).m_22268_(Attributes.f_22281_, 6).m_22268_(Attributes.f_22277_, 32); }
    @Override protected void m_8099_() { f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.2, false)); f_21346_.m_25352_(1, new HurtByTargetGoal(this)); }
}
