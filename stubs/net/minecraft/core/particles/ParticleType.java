package net.minecraft.core.particles;

public class ParticleType<T extends net.minecraft.core.particles.ParticleOptions> {
    public ParticleType(boolean overrideLimiter) {}
}
