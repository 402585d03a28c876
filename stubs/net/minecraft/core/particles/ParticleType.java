// Stand-in for Minecraft 1.20.1's ParticleType: only the members this mod calls.
package net.minecraft.core.particles;

public class ParticleType<T extends net.minecraft.core.particles.ParticleOptions> {
    public ParticleType(boolean overrideLimiter) {}
}
