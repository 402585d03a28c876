// Stand-in for Minecraft 1.20.1's BlockPlaceContext: only the members this mod calls.
package net.minecraft.world.item.context;

public class BlockPlaceContext {
}
