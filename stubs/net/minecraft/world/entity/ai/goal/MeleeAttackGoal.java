// Stand-in for Minecraft 1.20.1's MeleeAttackGoal: chases the target and hits it when in reach, with an attack cooldown.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;

public class MeleeAttackGoal extends net.minecraft.world.entity.ai.goal.Goal {
    protected final PathfinderMob f_25540_;
    private final double speedModifier;
    private final boolean followingTargetEvenIfNotSeen;
    private int ticksUntilNextPathRecalculation, ticksUntilNextAttack;
    public MeleeAttackGoal(PathfinderMob mob, double speed, boolean followEvenIfNotSeen) { f_25540_ = mob; speedModifier = speed; followingTargetEvenIfNotSeen = followEvenIfNotSeen; m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK)); }
    /**
     * Vanilla also rate-limits this check and needs a path or the target in reach.
     */
    public boolean m_8036_() { LivingEntity t = f_25540_.m_5448_(); return t != null && t.m_6084_(); }
    public boolean m_8045_() {
        LivingEntity t = f_25540_.m_5448_();
        return t != null && t.m_6084_() && (followingTargetEvenIfNotSeen || !f_25540_.m_21573_().m_26571_()) && !(t instanceof Player p && (p.m_5833_() || p.m_7500_()));
    }
    public void m_8056_() { f_25540_.m_21573_().m_5624_(f_25540_.m_5448_(), speedModifier); f_25540_.m_21561_(true); ticksUntilNextPathRecalculation = 0; ticksUntilNextAttack = 0; }
    public void m_8041_() { f_25540_.m_21561_(false); f_25540_.m_21573_().m_26573_(); }
    public boolean m_183429_() { return true; }
    public void m_8037_() {
        LivingEntity t = f_25540_.m_5448_();
        if (t == null) return;
        f_25540_.m_21563_().m_24960_(t, 30.0F, 30.0F);
        // Vanilla repaths only if the target is seen or may be followed unseen, and it waits
        // longer at range.
        if (--ticksUntilNextPathRecalculation <= 0) { ticksUntilNextPathRecalculation = 4 + f_25540_.m_217043_().m_188503_(7); f_25540_.m_21573_().m_5624_(t, speedModifier); }
        ticksUntilNextAttack = Math.max(ticksUntilNextAttack - 1, 0);
        double reach = f_25540_.m_20205_() * 2.0F * f_25540_.m_20205_() * 2.0F + t.m_20205_();
        if (f_25540_.m_20280_(t) <= reach && ticksUntilNextAttack <= 0) { ticksUntilNextAttack = m_183277_(20); f_25540_.m_21011_(InteractionHand.MAIN_HAND, true); f_25540_.m_7327_(t); }
    }
}
