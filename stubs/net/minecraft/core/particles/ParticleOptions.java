// Stand-in for Minecraft 1.20.1's ParticleOptions: only the members this mod calls.
package net.minecraft.core.particles;

import net.minecraft.network.FriendlyByteBuf;

public interface ParticleOptions {
    ParticleType<?> m_6012_();
    default void m_7711_(FriendlyByteBuf buf) {}
    default String m_5942_() { return String.valueOf(net.minecraft.core.registries.BuiltInRegistries.f_257034_.m_7981_(m_6012_())); }
}
