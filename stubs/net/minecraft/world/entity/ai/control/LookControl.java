// Stand-in for Minecraft 1.20.1's LookControl: turns the mob's head and pitch toward a wanted point.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob f_24937_;
    protected float f_24938_, f_24939_;
    protected int f_24940_;
    protected double f_24941_, f_24942_, f_24943_;
    public LookControl(Mob mob) { f_24937_ = mob; }
    public void m_24946_(double x, double y, double z) { m_24950_(x, y, z, f_24937_.m_21529_(), f_24937_.m_8132_()); }
    public void m_148051_(Entity e) { m_24960_(e, f_24937_.m_21529_(), f_24937_.m_8132_()); }
    public void m_24960_(Entity e, float yMax, float xMax) { m_24950_(e.m_20185_(), e.m_146892_().f_82480_, e.m_20189_(), yMax, xMax); }
    public void m_24950_(double x, double y, double z, float yMax, float xMax) { f_24941_ = x; f_24942_ = y; f_24943_ = z; f_24938_ = yMax; f_24939_ = xMax; f_24940_ = 2; }
    public void m_8128_() {
        // Once the timer runs out, this stub leaves both angles as they are, whereas vanilla
        // resets pitch each tick and turns the head back toward the body.
        if (f_24940_ <= 0) return;
        f_24940_--;
        double dx = f_24941_ - f_24937_.m_20185_(), dy = f_24942_ - f_24937_.m_146892_().f_82480_, dz = f_24943_ - f_24937_.m_20189_();
        f_24937_.m_5616_(Mob.rotlerp(f_24937_.m_6080_(), (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F, f_24938_));
        f_24937_.m_146926_(Mob.rotlerp(f_24937_.m_146909_(), (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))), f_24939_));
    }
}
