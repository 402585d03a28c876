// Stand-in for Forge 47 (Minecraft 1.20.1)'s NetworkRegistry: only the members this mod calls.
package net.minecraftforge.network;

import java.util.function.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    public static final java.util.Map<ResourceLocation, SimpleChannel> CHANNELS = new java.util.LinkedHashMap<>();
    /**
     * Ignores the version checks, which Forge applies when clients connect.
     */
    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion, Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        SimpleChannel c = new SimpleChannel(name);
        CHANNELS.put(name, c);
        return c;
    }
}
