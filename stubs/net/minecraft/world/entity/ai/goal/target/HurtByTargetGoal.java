// Stand-in for Minecraft 1.20.1's HurtByTargetGoal: targets the last entity that hurt the mob.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public class HurtByTargetGoal extends net.minecraft.world.entity.ai.goal.target.TargetGoal {
    private static final TargetingConditions HURT_BY_TARGETING = TargetingConditions.m_26883_().m_148355_();
    private final Class<?>[] toIgnoreDamage;
    private int timestamp;
    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) { super(mob, true); this.toIgnoreDamage = toIgnoreDamage; m_7021_(EnumSet.of(Flag.TARGET)); }
    public boolean m_8036_() {
        LivingEntity last = f_26135_.m_21188_();
        // Minecraft also declines players here while the universalAnger game rule is on; this stub
        // has no such check.
        if (f_26135_.m_21213_() == timestamp || last == null) return false;
        for (Class<?> c : toIgnoreDamage) if (c.isAssignableFrom(last.getClass())) return false;
        return m_26150_(last, HURT_BY_TARGETING);
    }
    public void m_8056_() { f_26135_.m_6710_(f_26135_.m_21188_()); f_26137_ = f_26135_.m_5448_(); timestamp = f_26135_.m_21213_(); f_26138_ = 300; super.m_8056_(); }
}
