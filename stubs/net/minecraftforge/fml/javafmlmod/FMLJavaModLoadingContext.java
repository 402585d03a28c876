// Stand-in for Forge 47 (Minecraft 1.20.1)'s FMLJavaModLoadingContext: only the members this mod calls.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();
    public static IEventBus modEventBus = new net.minecraftforge.eventbus.EventBus();
    public static FMLJavaModLoadingContext get() { return INSTANCE; }
    public IEventBus getModEventBus() { return modEventBus; }
}
