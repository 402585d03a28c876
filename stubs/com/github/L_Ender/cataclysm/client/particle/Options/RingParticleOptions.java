// Stand-in for L_Ender's Cataclysm's RingParticleOptions: the ring particle's data.
package com.github.L_Ender.cataclysm.client.particle.Options;

import com.github.L_Ender.cataclysm.init.ModParticle;
import java.util.Locale;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.FriendlyByteBuf;

public record RingParticleOptions(float yaw, float pitch, int duration, int r, int g, int b, float a, float scale, boolean facesCamera, int behavior) implements ParticleOptions {
    @Override public ParticleType<?> m_6012_() { return ModParticle.RING.get(); }
    @Override public void m_7711_(FriendlyByteBuf buf) {
        buf.writeFloat(yaw); buf.writeFloat(pitch); buf.writeInt(duration); buf.writeInt(r); buf.writeInt(g); buf.writeInt(b);
        buf.writeFloat(a); buf.writeFloat(scale); buf.writeBoolean(facesCamera); buf.writeInt(behavior);
    }
    @Override public String m_5942_() { return String.format(Locale.ROOT, "cataclysm:ring %.2f %.2f %d %d %d %d %.2f %.2f %b %d", yaw, pitch, duration, r, g, b, a, scale, facesCamera, behavior); }
}
