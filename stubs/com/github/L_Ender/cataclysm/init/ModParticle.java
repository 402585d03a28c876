// Stand-in for L_Ender's Cataclysm's ModParticle: its ring and circle lightning particle types.
package com.github.L_Ender.cataclysm.init;

import com.github.L_Ender.cataclysm.client.particle.Options.CircleLightningParticleOptions;
import com.github.L_Ender.cataclysm.client.particle.Options.RingParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModParticle {
    public static final DeferredRegister<ParticleType<?>> PARTICLE = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "cataclysm");
    public static final RegistryObject<ParticleType<RingParticleOptions>> RING = PARTICLE.register("ring", () -> new ParticleType<RingParticleOptions>(false) { });
    public static final RegistryObject<ParticleType<CircleLightningParticleOptions>> CIRCLE_LIGHTNING = PARTICLE.register("circle_lightning", () -> new ParticleType<CircleLightningParticleOptions>(false) { });
}
