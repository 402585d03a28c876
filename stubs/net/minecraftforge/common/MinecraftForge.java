// Stand-in for Forge 47 (Minecraft 1.20.1)'s MinecraftForge: the game event bus.
package net.minecraftforge.common;

public class MinecraftForge {
    public static final net.minecraftforge.eventbus.api.IEventBus EVENT_BUS = new net.minecraftforge.eventbus.EventBus();
}
