// Stand-in for L_Ender's Cataclysm's Laser_Beam_Entity: a straight, gravity-free bolt that hurts the entity it hits (laser damage) and ends on a hit or a block.
package com.github.L_Ender.cataclysm.entity.projectile;

import com.github.L_Ender.cataclysm.util.CMDamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class Laser_Beam_Entity extends Projectile {
    private float damage;

    public Laser_Beam_Entity(EntityType<? extends Laser_Beam_Entity> type, Level level) { super(type, level); m_20242_(true); }
    public Laser_Beam_Entity(EntityType<? extends Laser_Beam_Entity> type, LivingEntity shooter, double x, double y, double z, Vec3 movement, float damage, Level level) {
        this(type, level);
        m_6034_(x, y, z); m_5602_(shooter); m_20256_(movement); this.damage = damage;
    }
    @Override public void m_8119_() { super.m_8119_(); flight(1.0, 0); if (f_19797_ > 200) m_146870_(); }
    @Override protected void m_5790_(EntityHitResult r) {
        if (!m_9236_().f_46443_) r.m_82443_().m_6469_(m_19749_() instanceof LivingEntity o ? CMDamageTypes.causeLaserDamage(this, o) : m_269291_().m_269390_(this, m_19749_()), damage);
        m_146870_();
    }
    @Override protected void m_8060_(BlockHitResult r) { m_146870_(); }
}
