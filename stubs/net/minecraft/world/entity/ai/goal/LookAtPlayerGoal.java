// Stand-in for Minecraft 1.20.1's LookAtPlayerGoal: now and then looks at the nearest entity of a class for a while.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.EnumSet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends net.minecraft.world.entity.ai.goal.Goal {
    protected final Mob f_25512_;
    protected final Class<? extends LivingEntity> f_25517_;
    protected final float f_25514_;
    protected Entity f_25513_;
    private int lookTime;
    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> type, float distance) { f_25512_ = mob; f_25517_ = type; f_25514_ = distance; m_7021_(EnumSet.of(Flag.LOOK)); }
    public boolean m_8036_() {
        if (f_25512_.m_217043_().m_188501_() >= 0.02F) return false;
        // Minecraft first looks at the mob's attack target if it has one; this stub always
        // searches for the nearest match instead.
        f_25513_ = f_25512_.m_9236_().m_6443_(f_25517_, f_25512_.m_20191_().m_82377_(f_25514_, 3, f_25514_), e -> e != f_25512_ && e.m_6084_()).stream().min(Comparator.comparingDouble(f_25512_::m_20280_)).orElse(null);
        return f_25513_ != null;
    }
    public boolean m_8045_() { return f_25513_.m_6084_() && f_25512_.m_20280_(f_25513_) <= f_25514_ * f_25514_ && lookTime > 0; }
    public void m_8056_() { lookTime = m_183277_(40 + f_25512_.m_217043_().m_188503_(40)); }
    public void m_8041_() { f_25513_ = null; }
    public void m_8037_() { if (f_25513_.m_6084_()) f_25512_.m_21563_().m_148051_(f_25513_); lookTime--; }
}
