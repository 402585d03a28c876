// Stand-in for the Roaring mod's RoaringModParticleTypes: its simple particle types.
package net.mcreator.roaring.init;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class RoaringModParticleTypes {
    public static final DeferredRegister<ParticleType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "roaring");
    public static final RegistryObject<SimpleParticleType> BLACK_SLASH = p("black_slash"), CHARGE = p("charge"), CUT = p("cut"), ENERGY = p("energy"), EXPLOSION = p("explosion"),
            FOUNTAINSMOKE = p("fountainsmoke"), PULL = p("pull"), SHADE_SMOKE = p("shade_smoke"), SHOCKWAVE = p("shockwave"), SLASH = p("slash"), SWORD_SLASH = p("sword_slash"), TRAIL = p("trail");

    private static RegistryObject<SimpleParticleType> p(String id) { return REGISTRY.register(id, () -> new SimpleParticleType(false)); }
}
