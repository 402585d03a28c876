// Stand-in for Minecraft 1.20.1's BlockState: a block with its property values.
package net.minecraft.world.level.block.state;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;

public class BlockState {
    final Block block;
    final Map<Property<?>, Comparable<?>> values;
    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) { this.block = block; this.values = values; }
    public Block m_60734_() { return block; }
    public Map<Property<?>, Comparable<?>> m_61148_() { return values; }
    public boolean m_60713_(Block b) { return block == b; }
    public boolean m_60795_() { return block.properties.air; }
    public float m_60800_(LevelAccessor level, BlockPos pos) { return block.properties.destroyTime; }
    /**
     * Always false here; a real BlockState reports whether its block has a block entity.
     */
    public boolean m_155947_() { return false; }
    public FluidState m_60819_() { return FluidState.EMPTY; }
    /**
     * Adds any property and makes a new state; a real BlockState throws IllegalArgumentException
     * for a property its block lacks.
     */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> p, V v) { Map<Property<?>, Comparable<?>> m = new HashMap<>(values); m.put(p, v); return new BlockState(block, m); }
    @Override public boolean equals(Object o) { return o instanceof BlockState s && s.block == block && s.values.equals(values); }
    @Override public int hashCode() { return block.hashCode() * 31 + values.hashCode(); }
}
