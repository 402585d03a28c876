// Stand-in for Minecraft 1.20.1's ItemEntity: a dropped item stack that falls, with a 6000-tick life.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends net.minecraft.world.entity.Entity {
    private ItemStack item = ItemStack.f_41583_;
    private int age;
    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level); m_6034_(x, y, z); item = stack;
        m_20334_(f_19796_.m_188500_() * 0.2 - 0.1, 0.2, f_19796_.m_188500_() * 0.2 - 0.1);
    }
    public ItemStack m_32055_() { return item; }
    @Override public void m_8119_() {
        super.m_8119_();
        if (!m_20068_()) m_20256_(m_20184_().m_82520_(0, -0.04, 0));
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 v = m_20184_(); double f = m_20096_() ? 0.588 : 0.98;
        m_20334_(v.f_82479_ * f, v.f_82480_ * 0.98, v.f_82481_ * f);
        // The lifespan is fixed at 6000 here, whereas Forge takes the item's own lifespan and
        // posts ItemExpireEvent, which can extend it.
        if (++age >= 6000 && !m_9236_().f_46443_) m_146870_();
    }
}
