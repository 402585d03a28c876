// Stand-in for Minecraft 1.20.1's MappedRegistry: a plain id -> value map with holders.
package net.minecraft.core;

import java.util.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }
    /**
     * Registration here is never refused; Minecraft's registry throws once it is frozen.
     */
    public T register(ResourceLocation id, T value) {
        Holder.Reference<T> old = byId.put(id, new Holder.Reference<>(ResourceKey.m_135785_(key, id), value));
        if (old != null) byValue.remove(old.value());
        byValue.put(value, id);
        return value;
    }
    public ResourceKey<? extends Registry<T>> m_123023_() { return key; }
    public ResourceLocation m_7981_(T value) { return byValue.get(value); }
    public Optional<ResourceKey<T>> m_7854_(T value) { return Optional.ofNullable(byValue.get(value)).map(id -> ResourceKey.m_135785_(key, id)); }
    public T m_7745_(ResourceLocation id) { Holder.Reference<T> h = id == null ? null : byId.get(id); return h == null ? null : h.value(); }
    public Set<ResourceLocation> m_6566_() { return Collections.unmodifiableSet(byId.keySet()); }
    public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> k) { return Optional.ofNullable(byId.get(k.m_135782_())); }
    public Iterator<T> iterator() { return byId.values().stream().map(Holder.Reference::value).iterator(); }
    @Override public String toString() { return "Registry[" + key + " (" + byId.size() + ")]"; }
}
