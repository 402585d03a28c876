// Stand-in for Minecraft 1.20.1's NearestAttackableTargetGoal: targets the nearest entity of a class that passes the targeting conditions.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public class NearestAttackableTargetGoal<T extends net.minecraft.world.entity.LivingEntity> extends net.minecraft.world.entity.ai.goal.target.TargetGoal {
    protected final Class<T> f_26048_;
    protected final int f_26049_;
    protected LivingEntity f_26050_;
    protected TargetingConditions f_26051_;
    public NearestAttackableTargetGoal(Mob mob, Class<T> type, boolean mustSee) { this(mob, type, 10, mustSee, false, null); }
    public NearestAttackableTargetGoal(Mob mob, Class<T> type, int interval, boolean mustSee, boolean mustReach, Predicate<LivingEntity> selector) {
        super(mob, mustSee, mustReach); f_26048_ = type; f_26049_ = m_186073_(interval);
        m_7021_(EnumSet.of(Flag.TARGET)); f_26051_ = TargetingConditions.m_26883_().m_26888_(selector);
    }
    public boolean m_8036_() {
        if (f_26049_ > 0 && f_26135_.m_217043_().m_188503_(f_26049_) != 0) return false;
        double d = m_7623_();
        f_26051_.m_26893_(d);
        f_26050_ = f_26135_.m_9236_().m_6443_(f_26048_, f_26135_.m_20191_().m_82377_(d, 4, d), e -> f_26051_.m_26885_(f_26135_, e)).stream().min(Comparator.comparingDouble(f_26135_::m_20280_)).orElse(null);
        return f_26050_ != null;
    }
    public void m_8056_() { f_26135_.m_6710_(f_26050_); super.m_8056_(); }
}
