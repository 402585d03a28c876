// Stand-in for Minecraft 1.20.1's FlyingPathNavigation: the straight path, reached in three dimensions.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class FlyingPathNavigation extends net.minecraft.world.entity.ai.navigation.PathNavigation {
    public FlyingPathNavigation(Mob mob, Level level) { super(mob, level); flying = true; }
    /**
     * Both ignored here, unlike Minecraft.
     */
    public void m_26440_(boolean canOpenDoors) { }
    public void m_26443_(boolean canPassDoors) { }
}
