// Stand-in for Forge 47 (Minecraft 1.20.1)'s LazyOptional: only the members this mod calls.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.*;

public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);
    private final Supplier<? extends T> supplier;
    private T value;
    private LazyOptional(Supplier<? extends T> supplier) { this.supplier = supplier; }
    public static <T> LazyOptional<T> of(Supplier<T> supplier) { return supplier == null ? empty() : new LazyOptional<>(supplier); }
    @SuppressWarnings("unchecked") public static <T> LazyOptional<T> empty() { return (LazyOptional<T>) EMPTY; }
    @SuppressWarnings("unchecked") public <X> LazyOptional<X> cast() { return (LazyOptional<X>) this; }
    private T get() { if (value == null && supplier != null) value = supplier.get(); return value; }
    public boolean isPresent() { return get() != null; }
    public Optional<T> resolve() { return Optional.ofNullable(get()); }
    public void ifPresent(Consumer<? super T> consumer) { T v = get(); if (v != null) consumer.accept(v); }
    /**
     * The mapper runs at once in this stub, while Forge's map waits until the result is first
     * read.
     */
    public <U> LazyOptional<U> map(Function<? super T, ? extends U> mapper) { T v = get(); if (v == null) return empty(); U u = mapper.apply(v); return u == null ? empty() : new LazyOptional<>(() -> u); }
    public T orElse(T other) { T v = get(); return v != null ? v : other; }
}
