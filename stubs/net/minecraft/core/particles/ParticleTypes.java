// Stand-in for Minecraft 1.20.1's ParticleTypes: only the members this mod calls.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class ParticleTypes {
    public static final ParticleType<BlockParticleOption> f_123794_ = register("block", new ParticleType<>(false));
    public static final ParticleType<DustParticleOptions> f_123805_ = register("dust", new ParticleType<>(false));
    public static final SimpleParticleType f_123810_ = register("end_rod", new SimpleParticleType(false));
    public static final SimpleParticleType f_123812_ = register("explosion_emitter", new SimpleParticleType(true));
    public static final SimpleParticleType f_123813_ = register("explosion", new SimpleParticleType(true));
    /**
     * Types are made without the deserializer and codec that Minecraft's particle types carry.
     */
    private static <T extends ParticleType<?>> T register(String name, T type) { BuiltInRegistries.f_257034_.register(new ResourceLocation(name), type); return type; }
}
