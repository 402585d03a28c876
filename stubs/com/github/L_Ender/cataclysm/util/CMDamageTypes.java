// Stand-in for L_Ender's Cataclysm's CMDamageTypes: the laser damage type and its source.
package com.github.L_Ender.cataclysm.util;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class CMDamageTypes {
    public static final ResourceKey<DamageType> LASER = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("cataclysm", "laser"));

    public static DamageSource causeLaserDamage(Entity laser, LivingEntity owner) { return new DamageSource(laser.m_9236_().m_9598_().m_175515_(Registries.f_268580_).m_246971_(LASER), laser, owner); }
}
