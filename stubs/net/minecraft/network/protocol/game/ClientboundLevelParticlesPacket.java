// Stand-in for Minecraft 1.20.1's ClientboundLevelParticlesPacket: only the members this mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.core.particles.ParticleOptions;

public class ClientboundLevelParticlesPacket implements net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> {
    public ClientboundLevelParticlesPacket(ParticleOptions particle, boolean overrideLimiter, double x, double y, double z, float xDist, float yDist, float zDist, float maxSpeed, int count) {
    }
}
