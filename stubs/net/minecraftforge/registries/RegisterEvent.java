// Stand-in for Forge 47 (Minecraft 1.20.1)'s RegisterEvent: posted on the mod bus once per registry; listeners add their entries.
package net.minecraftforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class RegisterEvent extends net.minecraftforge.eventbus.api.Event {
    private final ResourceKey<? extends Registry<?>> registryKey;
    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey) { this.registryKey = registryKey; }
    public ResourceKey<? extends Registry<?>> getRegistryKey() { return registryKey; }
    public <T> void register(ResourceKey<? extends Registry<T>> key, ResourceLocation name, Supplier<T> value) {
        // Keys are matched by identity, where Forge compares them with equals.
        if (key == registryKey) RegistryManager.ACTIVE.getRegistry(key).register(name, value.get());
    }
}
