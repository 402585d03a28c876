// Stand-in for Minecraft 1.20.1's WaterAvoidingRandomFlyingGoal: the random stroll, to a spot in the air.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class WaterAvoidingRandomFlyingGoal extends net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal {
    public WaterAvoidingRandomFlyingGoal(PathfinderMob mob, double speed) { super(mob, speed); }
    @Override protected Vec3 m_7037_() { return super.m_7037_().m_82520_(0, f_25725_.m_217043_().m_188503_(7) - 3, 0); }
}
