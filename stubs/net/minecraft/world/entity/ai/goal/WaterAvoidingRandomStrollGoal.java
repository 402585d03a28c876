// Stand-in for Minecraft 1.20.1's WaterAvoidingRandomStrollGoal: now and then walks to a random nearby spot.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class WaterAvoidingRandomStrollGoal extends net.minecraft.world.entity.ai.goal.Goal {
    protected final PathfinderMob f_25725_;
    protected final double f_25729_;
    protected Vec3 wanted;
    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speed) { f_25725_ = mob; f_25729_ = speed; m_7021_(EnumSet.of(Flag.MOVE)); }
    public boolean m_8036_() {
        if (f_25725_.m_20160_() || f_25725_.m_217043_().m_188503_(m_186073_(120)) != 0) return false;
        wanted = m_7037_();
        return wanted != null;
    }
    /**
     * Minecraft picks a land spot that avoids water and may find none; this stub never returns
     * null and ignores terrain.
     */
    protected Vec3 m_7037_() { return f_25725_.m_20182_().m_82520_(f_25725_.m_217043_().m_188503_(21) - 10, 0, f_25725_.m_217043_().m_188503_(21) - 10); }
    public boolean m_8045_() { return !f_25725_.m_21573_().m_26571_() && !f_25725_.m_20160_(); }
    public void m_8056_() { f_25725_.m_21573_().m_26519_(wanted.f_82479_, wanted.f_82480_, wanted.f_82481_, f_25729_); }
    public void m_8041_() { f_25725_.m_21573_().m_26573_(); }
}
