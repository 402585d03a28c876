// Stand-in for L_Ender's Cataclysm's CircleLightningParticleOptions: the circle lightning particle's data.
package com.github.L_Ender.cataclysm.client.particle.Options;

import com.github.L_Ender.cataclysm.init.ModParticle;
import java.util.Locale;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.FriendlyByteBuf;

public record CircleLightningParticleOptions(float size, int r, int g, int b) implements ParticleOptions {
    @Override public ParticleType<?> m_6012_() { return ModParticle.CIRCLE_LIGHTNING.get(); }
    @Override public void m_7711_(FriendlyByteBuf buf) { buf.writeFloat(size); buf.writeInt(r); buf.writeInt(g); buf.writeInt(b); }
    @Override public String m_5942_() { return String.format(Locale.ROOT, "cataclysm:circle_lightning %.2f %d %d %d", size, r, g, b); }
}
