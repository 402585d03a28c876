// Stand-in for Minecraft 1.20.1's TargetingConditions: whether an entity may target another (combat: alive, attackable, not allied, in range, in sight, selector).
package net.minecraft.world.entity.ai.targeting;

import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class TargetingConditions {
    public static final TargetingConditions f_26872_ = m_26883_();
    private double range = -1;
    private boolean lineOfSight = true;
    private Predicate<LivingEntity> selector;
    public static TargetingConditions m_26883_() { return new TargetingConditions(); }
    public TargetingConditions m_26893_(double r) { range = r; return this; }
    public TargetingConditions m_148355_() { lineOfSight = false; return this; }
    public TargetingConditions m_26888_(Predicate<LivingEntity> p) { selector = p; return this; }
    public boolean m_26885_(LivingEntity attacker, LivingEntity target) {
        if (attacker == target || !target.m_142065_() || selector != null && !selector.test(target)) return false;
        if (attacker == null) return target.m_142066_();
        if ((!attacker.m_6779_(target) || attacker.m_7307_(target))) return false;
        // Vanilla scales the range by the target's visibility, as with invisibility, before
        // applying the floor of 2.
        if (range > 0 && attacker.m_20280_(target) > Math.max(range, 2) * Math.max(range, 2)) return false;
        return !lineOfSight || !(attacker instanceof Mob mob) || mob.m_21574_().m_148306_(target);
    }
}
