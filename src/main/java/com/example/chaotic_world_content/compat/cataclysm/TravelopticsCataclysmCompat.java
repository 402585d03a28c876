/*
 * Small factory methods over Cataclysm types: a laser beam entity, a laser damage source, and ring
 * and circle lightning particle options. Ring colors go through the same float to 0 to 255
 * conversion as the ring bridge class. The ring behavior is passed as its ordinal.
 */
package com.example.chaotic_world_content.compat.cataclysm;

import com.github.L_Ender.cataclysm.client.particle.Options.CircleLightningParticleOptions;
import com.github.L_Ender.cataclysm.client.particle.Options.RingParticleOptions;
import com.github.L_Ender.cataclysm.client.particle.RingParticle;
import com.github.L_Ender.cataclysm.entity.projectile.Laser_Beam_Entity;
import com.github.L_Ender.cataclysm.util.CMDamageTypes;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class TravelopticsCataclysmCompat {
    private TravelopticsCataclysmCompat() {
    }

    public static Laser_Beam_Entity createLaserBeam(
        final EntityType<? extends Laser_Beam_Entity> type,
        final LivingEntity caster,
        final double x,
        final double y,
        final double z,
        final double motionX,
        final double motionY,
        final double motionZ,
        final float damage,
        final Level level
    ) {
        // The three motion values are packed into one Vec3 for the constructor.
        return new Laser_Beam_Entity(type, caster, x, y, z, new Vec3(motionX, motionY, motionZ), damage, level);
    }

    public static DamageSource causeLaserDamage(final Entity laser, final LivingEntity owner) {
        // Passes both arguments unchanged to Cataclysm's damage helper.
        return CMDamageTypes.causeLaserDamage(laser, owner);
    }

    public static RingParticleOptions createRingData(
        final float yaw,
        final float pitch,
        final int duration,
        final float r,
        final float g,
        final float b,
        final float a,
        final float scale,
        final boolean facesCamera,
        final RingParticle.EnumRingBehavior behavior
    ) {
        return new RingParticleOptions(
            yaw,
            pitch,
            duration,
            colorChannel(r),
            colorChannel(g),
            colorChannel(b),
            a,
            scale,
            facesCamera,
            behavior == null ? RingParticle.EnumRingBehavior.CONSTANT.ordinal() : behavior.ordinal()
        );
    }

    public static CircleLightningParticleOptions createCircleLightningData(final int r, final int g, final int b) {
        // The size is fixed at 1.0, the same as in the circle lightning bridge.
        return new CircleLightningParticleOptions(1.0F, r, g, b);
    }

    private static int colorChannel(final float channel) {
        // Fractions up to 1.0 are multiplied by 255 and larger values pass through, then the
        // result is clamped to 0 to 255. For example, 0.25 gives 63.75, which rounds to 64.
        float scaled = channel <= 1.0F ? channel * 255.0F : channel;
        return Math.max(0, Math.min(255, Math.round(scaled)));
    }
}
