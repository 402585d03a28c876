// Stand-in for Minecraft 1.20.1's FloatGoal: swims up in fluids (the stand-in world has none, so it never starts).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Mob;

public class FloatGoal extends net.minecraft.world.entity.ai.goal.Goal {
    public FloatGoal(Mob mob) { m_7021_(EnumSet.of(Flag.JUMP)); }
    /**
     * Always false; Minecraft's starts in water or lava.
     */
    public boolean m_8036_() { return false; }
}
