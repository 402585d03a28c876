// Stand-in for Minecraft 1.20.1's LightBlock: only the members this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class LightBlock extends Block {
    public static final IntegerProperty f_153657_ = IntegerProperty.m_61631_("level", 0, 15);
    public LightBlock(Properties p) { super(p); m_49959_(new BlockState(this, java.util.Map.of(f_153657_, 15))); }
}
