// Stand-in for Minecraft 1.20.1's Holder: a value with its registry key (Reference) or without (Direct).
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    T value();
    Optional<ResourceKey<T>> m_203543_();
    default boolean is(ResourceKey<T> key) { return m_203543_().map(key::equals).orElse(false); }
    static <T> Holder<T> m_205709_(T value) { return new Direct<>(value); }
    record Direct<T>(T value) implements Holder<T> { public Optional<ResourceKey<T>> m_203543_() { return Optional.empty(); } }
    record Reference<T>(ResourceKey<T> key, T value) implements Holder<T> { public Optional<ResourceKey<T>> m_203543_() { return Optional.of(key); } }
}
