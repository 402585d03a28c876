// Stand-in for Minecraft 1.20.1's LightningBolt: strikes once (hurting living entities around it unless visual only), then goes away.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LightningBolt extends net.minecraft.world.entity.Entity {
    private boolean visualOnly;
    private int life = 2;
    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) { super(type, level); }
    public void m_20874_(boolean b) { visualOnly = b; }
    @Override public void m_8119_() {
        super.m_8119_();
        if (life == 2 && !visualOnly && !m_9236_().f_46443_) for (LivingEntity e : m_9236_().m_45976_(LivingEntity.class, m_20191_().m_82377_(3, 3, 3).m_82386_(0, 3, 0))) e.m_6469_(m_269291_().m_269548_(), 5.0F);
        if (--life < 0 && !m_9236_().f_46443_) m_146870_();
    }
}
