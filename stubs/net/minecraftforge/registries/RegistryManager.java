// Stand-in for Forge 47 (Minecraft 1.20.1)'s RegistryManager: every registry by key, created on first request (also custom ones such as a mod's spells).
package net.minecraftforge.registries;

import java.util.*;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class RegistryManager {
    public static final RegistryManager ACTIVE = new RegistryManager();
    private static final List<String> VANILLA_ORDER = List.of("sound_event", "fluid", "mob_effect", "block", "enchantment", "entity_type", "item", "potion", "particle_type", "attribute", "creative_mode_tab");
    private final Map<ResourceKey<?>, ForgeRegistry<?>> registries = new LinkedHashMap<>();
    @SuppressWarnings({"unchecked", "rawtypes"}) public synchronized <V> ForgeRegistry<V> getRegistry(ResourceKey<? extends Registry<? extends V>> key) {
        return (ForgeRegistry<V>) registries.computeIfAbsent(key, k -> { MappedRegistry<?> m = BuiltInRegistries.byKey(k); return new ForgeRegistry(k, m != null ? m : new MappedRegistry<>((ResourceKey) k)); });
    }
    public static <T> Map<ResourceLocation, T> entries(ResourceKey<? extends Registry<T>> key) { ForgeRegistry<T> r = ACTIVE.getRegistry(key); return com.google.common.collect.Maps.asMap(r.getKeys(), r::getValue); }
    // the order Forge posts RegisterEvent in: vanilla registries in vanilla order, then the others by name
    public synchronized List<ResourceKey<? extends Registry<?>>> getRegistryKeys() {
        List<ResourceKey<? extends Registry<?>>> l = new ArrayList<>();
        registries.values().forEach(r -> l.add(r.getRegistryKey()));
        l.sort(Comparator.<ResourceKey<? extends Registry<?>>>comparingInt(k -> { int i = k.m_135782_().m_135827_().equals("minecraft") ? VANILLA_ORDER.indexOf(k.m_135782_().m_135815_()) : -1; return i < 0 ? VANILLA_ORDER.size() : i; }).thenComparing(k -> k.m_135782_().toString()));
        return l;
    }
}
