// Stand-in for Minecraft 1.20.1's DustParticleOptions: only the members this mod calls.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions implements net.minecraft.core.particles.ParticleOptions {
    private final Vector3f color;
    private final float scale;
    public DustParticleOptions(Vector3f color, float scale) { this.color = color; this.scale = scale; }
    public ParticleType<DustParticleOptions> m_6012_() { return ParticleTypes.f_123805_; }
    public Vector3f m_252837_() { return color; }
    public float m_175813_() { return scale; }
}
