// Stand-in for Minecraft 1.20.1's TagKey: only the members this mod calls.
package net.minecraft.tags;

public record TagKey<T>(net.minecraft.resources.ResourceKey<? extends net.minecraft.core.Registry<T>> registry, net.minecraft.resources.ResourceLocation location) {
    public static <T> TagKey<T> m_203882_(net.minecraft.resources.ResourceKey<? extends net.minecraft.core.Registry<T>> registry, net.minecraft.resources.ResourceLocation location) { return new TagKey<>(registry, location); }
}
