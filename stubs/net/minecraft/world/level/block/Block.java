// Stand-in for Minecraft 1.20.1's Block: only the members this mod calls.
package net.minecraft.world.level.block;

import java.util.*;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends net.minecraft.world.level.block.state.BlockBehaviour implements net.minecraft.world.level.ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    /**
     * The default state starts with no property values; a real Block builds it from its state
     * definition.
     */
    private BlockState defaultState = new BlockState(this, Map.of());
    public Block(Properties properties) { super(properties); }
    protected final void m_49959_(BlockState state) { defaultState = state; }
    public final BlockState m_49966_() { return defaultState; }
    public Item m_5456_() { return BY_BLOCK.getOrDefault(this, Items.f_41852_); }
}
