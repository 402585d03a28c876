/*
 * Particle options for Cataclysm's ring particle. They hold orientation, duration, color, alpha,
 * scale, a facing flag and a behavior, and write them to a network buffer and a text form. Color
 * floats are converted to 0 to 255 ints only when written or formatted, while the getters return
 * the stored floats unchanged.
 */
package com.example.chaotic_world_content.compat.cataclysm;

import com.github.L_Ender.cataclysm.init.ModParticle;

import java.util.Locale;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;

public class RingParticleDataBridge implements ParticleOptions {
    private final float yaw;
    private final float pitch;
    private final int duration;
    private final float r;
    private final float g;
    private final float b;
    private final float a;
    private final float scale;
    private final boolean facesCamera;
    private final RingParticleEnumRingBehaviorBridge behavior;

    public RingParticleDataBridge(
        final float yaw,
        final float pitch,
        final int duration,
        final float r,
        final float g,
        final float b,
        final float a,
        final float scale,
        final boolean facesCamera,
        final RingParticleEnumRingBehaviorBridge behavior
    ) {
        this.yaw = yaw;
        this.pitch = pitch;
        this.duration = duration;
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
        this.scale = scale;
        this.facesCamera = facesCamera;
        // A null behavior becomes CONSTANT, so the ordinal calls below never meet null.
        this.behavior = behavior == null ? RingParticleEnumRingBehaviorBridge.CONSTANT : behavior;
    }

    @Override
    public void m_7711_(final FriendlyByteBuf buffer) {
        buffer.writeFloat(this.yaw);
        buffer.writeFloat(this.pitch);
        buffer.writeInt(this.duration);
        // Only r, g and b are converted to ints, while a is written as a float.
        buffer.writeInt(colorChannel(this.r));
        buffer.writeInt(colorChannel(this.g));
        buffer.writeInt(colorChannel(this.b));
        buffer.writeFloat(this.a);
        buffer.writeFloat(this.scale);
        buffer.writeBoolean(this.facesCamera);
        // The behavior is sent as its ordinal, so reordering the enum's constants would change
        // what is sent.
        buffer.writeInt(this.behavior.ordinal());
    }

    @Override
    public String m_5942_() {
        // Same values and order as the buffer, with the type key first, the floats to two decimals
        // and the colors already converted to ints.
        return String.format(
            Locale.ROOT,
            "%s %.2f %.2f %d %d %d %d %.2f %.2f %b %d",
            BuiltInRegistries.f_257034_.m_7981_(this.m_6012_()),
            this.yaw,
            this.pitch,
            this.duration,
            colorChannel(this.r),
            colorChannel(this.g),
            colorChannel(this.b),
            this.a,
            this.scale,
            this.facesCamera,
            this.behavior.ordinal()
        );
    }

    @Override
    public ParticleType<?> m_6012_() {
        return ModParticle.RING.get();
    }

    public float getYaw() {
        return this.yaw;
    }

    public float getPitch() {
        return this.pitch;
    }

    /**
     * Returns the float as it was given, not the 0 to 255 value that gets written.
     */
    public float getR() {
        return this.r;
    }

    public float getG() {
        return this.g;
    }

    public float getB() {
        return this.b;
    }

    public float getA() {
        return this.a;
    }

    public float getScale() {
        return this.scale;
    }

    public int getDuration() {
        return this.duration;
    }

    public boolean getFacesCamera() {
        return this.facesCamera;
    }

    public RingParticleEnumRingBehaviorBridge getBehavior() {
        return this.behavior;
    }

    private static int colorChannel(final float channel) {
        // Values up to 1.0 are treated as fractions and multiplied by 255, while larger values are
        // taken as already in 0 to 255. So 0.5 becomes 127.5 and rounds to 128, 1.0 gives 255, 2.0
        // stays 2, 300 clamps to 255 and -0.2 gives -51, which clamps to 0.
        float scaled = channel <= 1.0F ? channel * 255.0F : channel;
        return Math.max(0, Math.min(255, Math.round(scaled)));
    }
}
