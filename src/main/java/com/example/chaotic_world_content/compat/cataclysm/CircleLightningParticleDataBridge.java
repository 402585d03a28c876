/*
 * Particle options for Cataclysm's circle lightning particle. They carry three ints and always use
 * a size of 1.0, which they write to a buffer and to a text form.
 */
package com.example.chaotic_world_content.compat.cataclysm;

import com.github.L_Ender.cataclysm.init.ModParticle;

import java.util.Locale;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;

public class CircleLightningParticleDataBridge implements ParticleOptions {
    private static final float DEFAULT_SIZE = 1.0F;
    private final int r;
    private final int g;
    private final int b;

    public CircleLightningParticleDataBridge(final int r, final int g, final int b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }

    @Override
    public void m_7711_(final FriendlyByteBuf buffer) {
        // Written in the order size, r, g, b. This order is the buffer layout, so changing it
        // changes what a reader gets.
        buffer.writeFloat(DEFAULT_SIZE);
        buffer.writeInt(this.r);
        buffer.writeInt(this.g);
        buffer.writeInt(this.b);
    }

    @Override
    public String m_5942_() {
        // Gives the particle type's registry key, the size to two decimals, then r, g and b, for
        // example "... 1.00 255 0 0".
        return String.format(
            Locale.ROOT,
            "%s %.2f %d %d %d",
            BuiltInRegistries.f_257034_.m_7981_(this.m_6012_()),
            DEFAULT_SIZE,
            this.r,
            this.g,
            this.b
        );
    }

    @Override
    public ParticleType<?> m_6012_() {
        return ModParticle.CIRCLE_LIGHTNING.get();
    }
}
