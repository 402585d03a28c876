// Stand-in for Forge 47 (Minecraft 1.20.1)'s FMLCommonSetupEvent: only the members this mod calls.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends net.minecraftforge.eventbus.api.Event {
}
