// Stand-in for Minecraft 1.20.1's NbtUtils: block positions and block states to and from tags.
package net.minecraft.nbt;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

public final class NbtUtils {
    public static CompoundTag m_129224_(BlockPos p) { CompoundTag t = new CompoundTag(); t.m_128405_("X", p.m_123341_()); t.m_128405_("Y", p.m_123342_()); t.m_128405_("Z", p.m_123343_()); return t; }
    public static BlockPos m_129239_(CompoundTag t) { return new BlockPos(t.m_128451_("X"), t.m_128451_("Y"), t.m_128451_("Z")); }
    public static CompoundTag m_129202_(BlockState state) {
        CompoundTag t = new CompoundTag(), properties = new CompoundTag();
        t.m_128359_("Name", String.valueOf(ForgeRegistries.BLOCKS.getKey(state.m_60734_())));
        // Values are written with toString, where Minecraft asks the property for each value's
        // name.
        state.m_61148_().forEach((p, v) -> properties.m_128359_(p.m_61708_(), v.toString()));
        if (!properties.m_128431_().isEmpty()) t.m_128365_("Properties", properties);
        return t;
    }
    public static BlockState m_247651_(HolderGetter<Block> blocks, CompoundTag t) {
        Block block = t.m_128441_("Name") ? blocks.get(new ResourceLocation(t.m_128461_("Name"))) : null;
        if (block == null) return Blocks.f_50016_.m_49966_();
        BlockState state = block.m_49966_();
        CompoundTag properties = t.m_128469_("Properties");
        for (Property<?> p : block.m_49966_().m_61148_().keySet()) if (properties.m_128441_(p.m_61708_())) state = with(state, p, properties.m_128461_(p.m_61708_()));
        return state;
    }
    /**
     * An unparseable value leaves the state unchanged without any message, where Minecraft also
     * logs a warning.
     */
    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> p, String value) { return p.m_6215_(value).map(v -> state.m_61124_(p, v)).orElse(state); }
}
