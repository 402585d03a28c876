// Stand-in for Minecraft 1.20.1's MoveControl: moves the mob in a straight line toward the wanted position (or strafes), at its movement speed.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class MoveControl {
    public enum Operation { WAIT, MOVE_TO, STRAFE, JUMPING }
    protected final Mob f_24974_;
    protected double f_24975_, f_24976_, f_24977_, f_24978_;
    protected float f_24979_, f_24980_;
    protected Operation f_24981_ = Operation.WAIT;
    public MoveControl(Mob mob) { f_24974_ = mob; }
    public void m_6849_(double x, double y, double z, double speed) { f_24975_ = x; f_24976_ = y; f_24977_ = z; f_24978_ = speed; f_24981_ = Operation.MOVE_TO; }
    public void m_24988_(float forward, float right) { f_24981_ = Operation.STRAFE; f_24979_ = forward; f_24980_ = right; f_24978_ = 0.25; }
    public void m_8126_() { tick(false); }
    protected void tick(boolean fly) {
        Mob m = f_24974_;
        double speed = f_24978_ * m.m_21133_(fly && !m.m_20096_() && m.m_21204_().m_22171_(Attributes.f_22280_) ? Attributes.f_22280_ : Attributes.f_22279_);
        if (f_24981_ == Operation.STRAFE) {
            double fw = f_24979_, rt = f_24980_, n = Math.max(1, Math.sqrt(fw * fw + rt * rt)), sin = Math.sin(Math.toRadians(m.m_146908_())), cos = Math.cos(Math.toRadians(m.m_146908_()));
            fw *= speed / n; rt *= speed / n;
            m.m_20334_(rt * cos - fw * sin, m.m_20184_().f_82480_, fw * cos + rt * sin);
            f_24981_ = Operation.WAIT;
        } else if (f_24981_ == Operation.MOVE_TO) {
            f_24981_ = Operation.WAIT;
            Vec3 d = new Vec3(f_24975_ - m.m_20185_(), fly ? f_24976_ - m.m_20186_() : 0, f_24977_ - m.m_20189_());
            if (d.m_82556_() < 2.5E-7) return;
            Vec3 v = d.m_82541_().m_82490_(Math.min(speed, d.m_82553_()));
            // This stub sets the motion directly and never jumps, whereas vanilla sets the mob's
            // speed and forward input for travel and jumps onto blocks in the way.
            m.m_20334_(v.f_82479_, fly ? v.f_82480_ : m.m_20184_().f_82480_, v.f_82481_);
            m.m_146922_(Mob.rotlerp(m.m_146908_(), (float) Math.toDegrees(Math.atan2(d.f_82481_, d.f_82479_)) - 90.0F, 90.0F));
            m.m_5618_(m.m_146908_());
        }
    }
}
