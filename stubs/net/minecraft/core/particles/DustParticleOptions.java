// Stand-in for Minecraft 1.20.1's DustParticleOptions: only the members this mod calls.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions implements net.minecraft.core.particles.ParticleOptions {
    public DustParticleOptions(Vector3f color, float scale) { }
    public ParticleType<DustParticleOptions> m_6012_() { return ParticleTypes.f_123805_; }
}
