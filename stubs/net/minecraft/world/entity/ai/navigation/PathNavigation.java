// Stand-in for Minecraft 1.20.1's PathNavigation: a straight path to one target point, handed to the move control each tick until reached.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    protected final Mob f_26494_;
    protected Vec3 target;
    protected double f_26497_;
    protected boolean flying;
    public PathNavigation(Mob mob, Level level) { f_26494_ = mob; }
    /**
     * This always returns true here, whereas vanilla returns false when no path is found.
     */
    public boolean m_26519_(double x, double y, double z, double speed) { target = new Vec3(x, y, z); f_26497_ = speed; return true; }
    public boolean m_5624_(Entity e, double speed) { return m_26519_(e.m_20185_(), e.m_20186_(), e.m_20189_(), speed); }
    public void m_26573_() { target = null; }
    public boolean m_26571_() { return target == null; }
    /**
     * The flag is ignored here, whereas vanilla hands it to its node evaluator.
     */
    public void m_7008_(boolean canFloat) { }
    public void m_7638_() {
        if (target == null) return;
        double dx = target.f_82479_ - f_26494_.m_20185_(), dy = target.f_82480_ - f_26494_.m_20186_(), dz = target.f_82481_ - f_26494_.m_20189_(), w = f_26494_.m_20205_(), r = w > 0.75 ? w / 2 : 0.75 - w / 2;
        if (dx * dx + dz * dz < r * r && Math.abs(dy) < (flying ? r + 0.5 : 1.5)) target = null;
        else f_26494_.m_21566_().m_6849_(target.f_82479_, target.f_82480_, target.f_82481_, f_26497_);
    }
}
