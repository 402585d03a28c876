// Stand-in for Minecraft 1.20.1's AbstractArrow: flies with gravity 0.05, hurts the entity it hits (speed times base damage), sticks in blocks.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends net.minecraft.world.entity.projectile.Projectile {
    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY }
    public Pickup f_36705_ = Pickup.DISALLOWED;
    protected boolean f_36703_;
    private double baseDamage = 2.0;
    private byte pierceLevel;
    private int life;
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) { super(type, level); }
    public void m_36781_(double d) { baseDamage = d; }
    public void m_36767_(byte p) { pierceLevel = p; }
    @Override public void m_8119_() {
        super.m_8119_();
        if (!f_36703_) flight(0.99, 0.05);
        else if (++life >= 1200 && !m_9236_().f_46443_) m_146870_();
    }
    @Override protected void m_5790_(EntityHitResult r) {
        Entity target = r.m_82443_(), owner = m_19749_();
        // The rounding and clamping match Minecraft, but a critical arrow gets no random extra
        // damage here, and no fire or knockback is applied.
        int damage = (int) Math.ceil(Math.max(0, Math.min(Integer.MAX_VALUE, m_20184_().m_82553_() * baseDamage)));
        if (target.m_6469_(m_269291_().m_269418_(this, owner == null ? this : owner), damage)) { if (owner instanceof LivingEntity l) l.m_21335_(target); if (pierceLevel <= 0) m_146870_(); }
        else m_20256_(m_20184_().m_82490_(-0.1));
    }
    @Override protected void m_8060_(BlockHitResult r) { m_20219_(r.m_82450_()); m_20256_(Vec3.f_82478_); f_36703_ = true; }
}
