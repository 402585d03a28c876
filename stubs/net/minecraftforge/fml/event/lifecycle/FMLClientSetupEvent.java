// Stand-in for Forge 47 (Minecraft 1.20.1)'s FMLClientSetupEvent: only the members this mod calls.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends net.minecraftforge.eventbus.api.Event {
}
