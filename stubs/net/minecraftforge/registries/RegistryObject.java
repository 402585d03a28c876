// Stand-in for Forge 47 (Minecraft 1.20.1)'s RegistryObject: only the members this mod calls.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements java.util.function.Supplier<T> {
    private final ResourceLocation id;
    private final ResourceKey<? extends Registry<?>> registryKey;
    RegistryObject(ResourceLocation id, ResourceKey<? extends Registry<?>> registryKey) { this.id = id; this.registryKey = registryKey; }
    private T value;
    @SuppressWarnings("unchecked") private T value() {
        // Resolved on first use, where Forge fills it when the registry is built.
        if (value == null) { ForgeRegistry<Object> r = RegistryManager.ACTIVE.getRegistry((ResourceKey<Registry<Object>>) (Object) registryKey); if (r.containsKey(id)) value = (T) r.getValue(id); }
        return value;
    }
    public T get() { T v = value(); if (v == null) throw new NullPointerException("Registry Object not present: " + id); return v; }
    public ResourceLocation getId() { return id; }
    public boolean isPresent() { return value() != null; }
    @Override public String toString() { return "RegistryObject[" + id + "]"; }
}
