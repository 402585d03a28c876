// Stand-in for L_Ender's Cataclysm's Wither_Missile_Entity: a gravity-free missile that speeds up along its motion (accelerationPower, inertia 0.95), hurts the entity it hits and ends on a hit or a block.
package com.github.L_Ender.cataclysm.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class Wither_Missile_Entity extends Projectile {
    public double accelerationPower = 0.1;
    private float damage;

    public Wither_Missile_Entity(EntityType<? extends Wither_Missile_Entity> type, Level level) { super(type, level); m_20242_(true); }
    public Wither_Missile_Entity(EntityType<? extends Wither_Missile_Entity> type, LivingEntity shooter, double x, double y, double z, Vec3 direction, float damage, Level level) {
        this(type, level);
        m_6034_(x, y, z); m_5602_(shooter); m_20256_(direction.m_82541_().m_82490_(accelerationPower)); this.damage = damage;
    }
    @Override public void m_8119_() {
        super.m_8119_();
        flight(0.95, 0);
        Vec3 v = m_20184_();
        if (v.m_82556_() > 1.0E-7) m_20256_(v.m_82549_(v.m_82541_().m_82490_(accelerationPower * 0.95)));
        if (f_19797_ > 200) m_146870_();
    }
    @Override protected void m_5790_(EntityHitResult r) { if (!m_9236_().f_46443_) r.m_82443_().m_6469_(m_269291_().m_269390_(this, m_19749_()), damage); m_146870_(); }
    @Override protected void m_8060_(BlockHitResult r) { m_146870_(); }
}
