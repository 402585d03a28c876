// Stand-in for L_Ender's Cataclysm's Death_Laser_Beam_Entity: a still beam from its position along yaw/pitch (radians), 30 blocks or to the first block (collidePos); it ends when switched off or its duration is over.
package com.github.L_Ender.cataclysm.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Death_Laser_Beam_Entity extends Entity {
    public double collidePosX, collidePosY, collidePosZ, prevCollidePosX, prevCollidePosY, prevCollidePosZ;
    public boolean on = true;
    private float yaw, pitch;
    private int duration = 60;

    public Death_Laser_Beam_Entity(EntityType<? extends Death_Laser_Beam_Entity> type, Level level) { super(type, level); m_20242_(true); }
    /**
     * The caster, damage and hpDamage arguments are ignored in this stub, so the beam hurts
     * nothing, unlike Cataclysm's beam, which damages the entities it passes through.
     */
    public Death_Laser_Beam_Entity(EntityType<? extends Death_Laser_Beam_Entity> type, Level level, LivingEntity caster, double x, double y, double z, float yaw, float pitch, int duration, float damage, float hpDamage) {
        this(type, level);
        this.yaw = yaw; this.pitch = pitch; this.duration = duration;
        m_6034_(x, y, z); updateCollide(); prevCollidePosX = collidePosX; prevCollidePosY = collidePosY; prevCollidePosZ = collidePosZ;
    }
    private void updateCollide() {
        Vec3 start = m_20182_(), end = start.m_82520_(30 * Math.cos(yaw) * Math.cos(pitch), 30 * Math.sin(pitch), 30 * Math.sin(yaw) * Math.cos(pitch));
        Vec3 hit = m_9236_().m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_82450_();
        collidePosX = hit.f_82479_; collidePosY = hit.f_82480_; collidePosZ = hit.f_82481_;
    }
    @Override public void m_8119_() {
        super.m_8119_();
        prevCollidePosX = collidePosX; prevCollidePosY = collidePosY; prevCollidePosZ = collidePosZ;
        updateCollide();
        if (!m_9236_().f_46443_ && (!on || f_19797_ > duration)) m_146870_();
    }
}
