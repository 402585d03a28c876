// Stand-in for Minecraft 1.20.1's Blocks: only the members this mod calls, registered under their ids.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public class Blocks {
    public static final Block f_50016_ = register("air", new Block(Properties.m_284310_().m_60910_().m_222994_().m_280627_()));
    public static final Block f_50493_ = register("dirt", new Block(Properties.m_284310_().m_60978_(0.5F)));
    public static final Block f_50080_ = register("obsidian", new Block(Properties.m_284310_().m_60913_(50.0F, 1200.0F)));
    public static final Block f_50752_ = register("bedrock", new Block(Properties.m_284310_().m_60913_(-1.0F, 3600000.0F).m_222994_()));
    public static final Block f_152480_ = register("light", new LightBlock(Properties.m_284310_().m_60913_(-1.0F, 3600000.8F).m_222994_().m_60955_().m_60910_()));
    private static Block register(String id, Block block) { return BuiltInRegistries.f_256975_.register(new ResourceLocation(id), block); }
}
