// Stand-in for the Roaring mod's plain MCreator entities (crystals, bullets, beam, slashes...): a damage-immune Monster whose baseTick runs its OnEntityTickUpdate procedure.
package net.mcreator.roaring.entity;

import java.util.function.Consumer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class RoaringProcedureEntity extends Monster {
    private final Consumer<Entity> procedure;

    public RoaringProcedureEntity(EntityType<? extends Monster> type, Level level, Consumer<Entity> procedure) { super(type, level); this.procedure = procedure; }
    @Override public void m_6075_() { super.m_6075_(); if (procedure != null) procedure.accept(this); }
    @Override public boolean m_6469_(DamageSource source, float amount) { return false; }
}
