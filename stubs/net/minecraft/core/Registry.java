// Stand-in for Minecraft 1.20.1's Registry: only the members this mod calls.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> m_123023_();
    ResourceLocation m_7981_(T value);
    Optional<ResourceKey<T>> m_7854_(T value);
    T m_7745_(ResourceLocation id);
    Set<ResourceLocation> m_6566_();
    default boolean m_7804_(ResourceLocation id) { return m_6566_().contains(id); }
    Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key);
    default Holder.Reference<T> m_246971_(ResourceKey<T> key) { return m_203636_(key).orElseThrow(() -> new IllegalStateException("Missing key in " + m_123023_() + ": " + key)); }
    default Holder<T> m_263177_(T value) { return m_7854_(value).<Holder<T>>flatMap(this::m_203636_).orElseGet(() -> Holder.m_205709_(value)); }
}
