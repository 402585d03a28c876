// Stand-in for Minecraft 1.20.1's ParticleProvider: only the members this mod calls.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public interface ParticleProvider<T extends net.minecraft.core.particles.ParticleOptions> {
    Particle m_6966_(T options, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed);
}
