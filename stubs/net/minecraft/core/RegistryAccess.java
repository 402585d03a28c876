// Stand-in for Minecraft 1.20.1's RegistryAccess: registries by key; built-in ones are shared, datapack ones (e.g. damage types) are filled by the host.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class RegistryAccess {
    private final Map<ResourceKey<?>, MappedRegistry<?>> registries = new HashMap<>();
    @SuppressWarnings("unchecked")
    public <E> MappedRegistry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        // An unknown key gets a new empty registry here; the game throws.
        return (MappedRegistry<E>) registries.computeIfAbsent(key, k -> { MappedRegistry<?> b = BuiltInRegistries.byKey(k); return b != null ? b : new MappedRegistry<>((ResourceKey) k); });
    }
    public <E> E register(ResourceKey<? extends Registry<E>> key, ResourceLocation id, E value) { return this.<E>m_175515_(key).register(id, value); }
}
