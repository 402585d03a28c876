// Stand-in for Minecraft 1.20.1's TargetGoal: keeps a mob's target while it stays valid, visible and in follow range.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.scores.Team;

public abstract class TargetGoal extends net.minecraft.world.entity.ai.goal.Goal {
    protected final Mob f_26135_;
    protected final boolean f_26136_;
    protected LivingEntity f_26137_;
    protected int f_26138_ = 60;
    private int unseenTicks;
    public TargetGoal(Mob mob, boolean mustSee) { f_26135_ = mob; f_26136_ = mustSee; }
    /**
     * mustReach is dropped here, whereas in vanilla it makes m_26150_ also require a path to the
     * target.
     */
    public TargetGoal(Mob mob, boolean mustSee, boolean mustReach) { this(mob, mustSee); }
    public boolean m_8045_() {
        LivingEntity t = f_26135_.m_5448_() != null ? f_26135_.m_5448_() : f_26137_;
        if (t == null || !f_26135_.m_6779_(t)) return false;
        Team a = f_26135_.m_5647_();
        if (a != null && a == t.m_5647_()) return false;
        double d = m_7623_();
        if (f_26135_.m_20280_(t) > d * d) return false;
        if (f_26136_) { if (f_26135_.m_21574_().m_148306_(t)) unseenTicks = 0; else if (++unseenTicks > m_186073_(f_26138_)) return false; }
        f_26135_.m_6710_(t);
        return true;
    }
    protected double m_7623_() { return f_26135_.m_21133_(Attributes.f_22277_); }
    public void m_8056_() { unseenTicks = 0; }
    public void m_8041_() { f_26135_.m_6710_(null); f_26137_ = null; }
    /**
     * Vanilla also rejects targets outside the mob's home restriction.
     */
    protected boolean m_26150_(LivingEntity target, TargetingConditions conditions) { return target != null && conditions.m_26885_(f_26135_, target); }
}
