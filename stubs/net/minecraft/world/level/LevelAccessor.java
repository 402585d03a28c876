// Stand-in for Minecraft 1.20.1's LevelAccessor: only the members this mod calls.
package net.minecraft.world.level;

public interface LevelAccessor {
}
