// Stand-in for Minecraft 1.20.1's SimpleParticleType: only the members this mod calls.
package net.minecraft.core.particles;

public class SimpleParticleType extends net.minecraft.core.particles.ParticleType<SimpleParticleType> implements net.minecraft.core.particles.ParticleOptions {
    public SimpleParticleType(boolean overrideLimiter) { super(overrideLimiter); }
    public SimpleParticleType m_6012_() { return this; }
}
