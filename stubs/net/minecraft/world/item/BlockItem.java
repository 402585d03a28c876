// Stand-in for Minecraft 1.20.1's BlockItem: only the members this mod calls.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;
    public BlockItem(Block block, Properties p) { super(p); this.block = block; Block.BY_BLOCK.put(block, this); }
    public InteractionResult m_40576_(BlockPlaceContext ctx) {
        if (!ctx.level.m_8055_(ctx.pos).m_60795_()) return InteractionResult.FAIL;
        ctx.level.m_7731_(ctx.pos, block.m_49966_(), 11);
        ctx.stack.m_41774_(1);
        return InteractionResult.SUCCESS;
    }
}
