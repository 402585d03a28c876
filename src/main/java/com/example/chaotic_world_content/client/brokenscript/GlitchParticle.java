/*
 * The constructor picks a random lifetime, size and colour. Each tick then refreshes the sprite,
 * fades alpha in the last fifth of the life and sometimes nudges the velocity. Provider creates
 * one particle per spawn, and every particle it makes shares its sprite set.
 */
package com.example.chaotic_world_content.client.brokenscript;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * Short-lived, full-bright corruption fleck in one of three colours that drifts
 * randomly and fades out at the end of its life.
 */
public class GlitchParticle extends TextureSheetParticle {
    private final SpriteSet sprites;

    protected GlitchParticle(ClientLevel level, double x, double y, double z,
                             double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        this.sprites = sprites;
        // These are the three speed fields that m_5989_ later nudges, set to the speeds passed in.
        this.f_107215_ = xSpeed;
        this.f_107216_ = ySpeed;
        this.f_107217_ = zSpeed;
        // This lifetime divides the age in m_5989_. For example, with 20 ticks fading starts after
        // tick 16.
        this.f_107225_ = 14 + this.f_107223_.m_188503_(14);
        this.f_107663_ = 0.10F + this.f_107223_.m_188501_() * 0.16F;

        float pick = this.f_107223_.m_188501_();
        // Each of the three colour bands covers about a third of the draw.
        if (pick < 0.33F) {
            f_107227_ = 0.60F; f_107228_ = 0.00F; f_107229_ = 1.00F; // #9900ff
        } else if (pick < 0.66F) {
            f_107227_ = 0.00F; f_107228_ = 1.00F; f_107229_ = 0.20F;
        } else {
            f_107227_ = 0.10F; f_107228_ = 0.10F; f_107229_ = 0.10F; // dark fracture
        }

        this.f_107226_ = 0.0F;
        this.f_107219_ = false;
        this.m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // The sprite is picked from the set again on every tick, as the constructor did once.
        this.m_108339_(sprites);
        // Past 0.8 of its life, alpha falls linearly to 0 at the end: a life of 0.9 gives alpha
        // 0.5.
        float life = (float) this.f_107224_ / this.f_107225_;
        if (life > 0.8F) {
            this.f_107230_ = 1.0F - (life - 0.8F) * 5.0F;
        }
        // On ticks where the random boolean is true, x and z get a centred jitter scaled by 0.025
        // and y rises by 0.005, so flecks wander and drift upward.
        if (this.f_107223_.m_188499_()) {
            this.f_107215_ += (this.f_107223_.m_188500_() - 0.5D) * 0.025D;
            this.f_107216_ += 0.005D;
            this.f_107217_ += (this.f_107223_.m_188500_() - 0.5D) * 0.025D;
        }
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @Override
    public int m_6355_(float partialTick) {
        // Returns the same constant for every partial tick.
        return 0xF000F0;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level,
                                       double x, double y, double z,
                                       double xSpeed, double ySpeed, double zSpeed) {
            return new GlitchParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites);
        }
    }
}
