// Stand-in for Minecraft 1.20.1's BlockItem: only the members this mod calls.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    public BlockItem(Block block, Properties p) { super(p); Block.BY_BLOCK.put(block, this); }
}
