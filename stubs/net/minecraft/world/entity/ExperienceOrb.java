// Stand-in for Minecraft 1.20.1's ExperienceOrb: an experience value; award() splits an amount into orbs as Minecraft does.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ExperienceOrb extends net.minecraft.world.entity.Entity {
    public int f_20770_;
    private int age;
    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) { super(type, level); }
    /**
     * Orbs start still here, unlike Minecraft's random push.
     */
    public ExperienceOrb(Level level, double x, double y, double z, int value) { this(EntityType.EXPERIENCE_ORB, level); m_6034_(x, y, z); f_20770_ = value; }
    public int m_20801_() { return f_20770_; }
    public static void m_147082_(ServerLevel level, Vec3 pos, int amount) {
        // Always spawns new orbs; Minecraft first tries merging into a nearby orb.
        while (amount > 0) { int v = m_20782_(amount); amount -= v; level.m_7967_(new ExperienceOrb(level, pos.f_82479_, pos.f_82480_, pos.f_82481_, v)); }
    }
    public static int m_20782_(int v) {
        for (int s : new int[] {2477, 1237, 617, 307, 149, 73, 37, 17, 7, 3}) if (v >= s) return s;
        return 1;
    }
    @Override public void m_8119_() {
        super.m_8119_();
        if (!m_20068_()) m_20256_(m_20184_().m_82520_(0, -0.03, 0));
        m_6478_(MoverType.SELF, m_20184_());
        m_20256_(m_20184_().m_82490_(0.98));
        if (++age >= 6000 && !m_9236_().f_46443_) m_146870_();
    }
}
