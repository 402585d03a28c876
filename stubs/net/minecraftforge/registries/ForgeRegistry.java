// Stand-in for Forge 47 (Minecraft 1.20.1)'s ForgeRegistry: a view on the MappedRegistry that holds the content (shared with BuiltInRegistries); a defaulted registry answers unknown ids with its default.
package net.minecraftforge.registries;

import java.util.*;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    private final MappedRegistry<V> registry;
    ResourceLocation defaultKey;
    ForgeRegistry(ResourceKey<Registry<V>> key, MappedRegistry<V> registry) { this.key = key; this.registry = registry; }
    public ResourceKey<Registry<V>> getRegistryKey() { return key; }
    public void register(ResourceLocation id, V value) { registry.register(id, value); }
    public boolean containsKey(ResourceLocation id) { return registry.m_7804_(id); }
    public V getValue(ResourceLocation id) { V v = registry.m_7745_(id); return v != null || defaultKey == null ? v : registry.m_7745_(defaultKey); }
    public ResourceLocation getKey(V value) { return registry.m_7981_(value); }
    public Set<ResourceLocation> getKeys() { return registry.m_6566_(); }
    public Iterator<V> iterator() { return registry.iterator(); }
}
