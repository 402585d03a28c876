/*
 * Smoke particle with a lifetime of 34 ticks that drifts sideways at its spawn speed but never
 * moves vertically. Its quad grows from 1.45 to 3.60 times a base size along a smoothstep curve,
 * and its sprite is picked again from its age on every tick. It reports the same brightness
 * whatever the partial tick. The nested provider passes its one sprite set to every particle it
 * creates.
 */
package com.example.chaotic_world_content.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;

public class BeamFountainSmokeParticle extends TextureSheetParticle {
    private final SpriteSet spriteSet;
    /**
     * Stored before the 1.45 multiplier is applied, so the growth in the tick method scales from
     * the unmultiplied size.
     */
    private final float baseQuadSize;

    protected BeamFountainSmokeParticle(
        ClientLevel level,
        double x,
        double y,
        double z,
        double xSpeed,
        double ySpeed,
        double zSpeed,
        SpriteSet spriteSet
    ) {
        super(level, x, y, z);
        this.spriteSet = spriteSet;
        this.m_107250_(0.5F, 0.5F);
        // Set to 0.8 times the quad size left by the super constructor.
        this.baseQuadSize = this.f_107663_ * 0.8F;
        this.f_107225_ = 34;
        this.f_107226_ = 0.00F;
        this.f_107219_ = false;
        this.f_107215_ = xSpeed;
        // ySpeed is ignored, so the particle starts with no vertical speed.
        this.f_107216_ = 0.0D;
        this.f_107217_ = zSpeed;
        this.m_108335_(spriteSet);
        this.f_107663_ = this.baseQuadSize * 1.45F;
    }

    @Override
    public int m_6355_(final float partialTicks) {
        // Packs 240 into both the low and the high 16 bits, returning the same value for any
        // partialTicks.
        return 240 | (240 << 16);
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        if (!this.f_107220_) {
            // Cleared after the base update on every tick, which keeps the motion horizontal.
            this.f_107216_ = 0.0D;
            this.m_108335_(this.spriteSet);
            // t runs from 0 to 1 across the lifetime. With 34 ticks, age 0 gives 0, age 16 gives
            // about 0.485 and age 33 gives 1. Math.max(1, ...) avoids dividing by zero when the
            // lifetime is 1 or less, and the clamp keeps t inside 0 to 1.
            float t = Mth.m_14036_(
                this.f_107224_ / (float) Math.max(1, this.f_107225_ - 1),
                0.0F,
                1.0F
            );
            // Smoothstep, so growth starts and ends slowly: t 0.25 gives 0.15625 and t 0.5 gives
            // 0.5.
            float eased = t * t * (3.0F - 2.0F * t);
            // An eased value of 0.5 gives 1.45 + 0.5 × 2.15 = 2.525 times baseQuadSize.
            this.f_107663_ = this.baseQuadSize * Mth.m_14179_(eased, 1.45F, 3.60F);
        }
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet spriteSet;

        public Provider(SpriteSet spriteSet) {
            this.spriteSet = spriteSet;
        }

        @Override
        public Particle m_6966_(
            SimpleParticleType type,
            ClientLevel level,
            double x,
            double y,
            double z,
            double xSpeed,
            double ySpeed,
            double zSpeed
        ) {
            return new BeamFountainSmokeParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.spriteSet);
        }
    }
}
