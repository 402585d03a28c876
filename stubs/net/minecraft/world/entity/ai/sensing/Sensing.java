// Stand-in for Minecraft 1.20.1's Sensing: the mob's line-of-sight test.
package net.minecraft.world.entity.ai.sensing;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class Sensing {
    private final Mob mob;
    public Sensing(Mob mob) { this.mob = mob; }
    public boolean m_148306_(Entity e) { return mob.m_142582_(e); }
}
