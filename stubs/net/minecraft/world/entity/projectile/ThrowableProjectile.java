// Stand-in for Minecraft 1.20.1's ThrowableProjectile: thrown from its shooter's eyes, flies with drag 0.99 and gravity 0.03.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class ThrowableProjectile extends net.minecraft.world.entity.projectile.Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) { super(type, level); }
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, double x, double y, double z, Level level) { this(type, level); m_6034_(x, y, z); }
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity shooter, Level level) { this(type, shooter.m_20185_(), shooter.m_146892_().f_82480_ - 0.1, shooter.m_20189_(), level); m_5602_(shooter); }
    protected float m_7139_() { return 0.03F; }
    /**
     * Drag is always 0.99 here, whereas Minecraft uses 0.8 while the projectile is in water.
     */
    @Override public void m_8119_() { super.m_8119_(); flight(0.99, m_7139_()); }
}
