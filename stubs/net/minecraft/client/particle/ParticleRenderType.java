// Stand-in for Minecraft 1.20.1's ParticleRenderType: only the members this mod calls.
package net.minecraft.client.particle;

public interface ParticleRenderType {
    ParticleRenderType f_107431_ = new ParticleRenderType() { public String toString() { return "PARTICLE_SHEET_TRANSLUCENT"; } };
}
