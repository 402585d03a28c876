// Stand-in for Forge 47 (Minecraft 1.20.1)'s RegisterParticleProvidersEvent: only the members this mod calls.
package net.minecraftforge.client.event;

import java.util.function.Function;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

public class RegisterParticleProvidersEvent extends net.minecraftforge.eventbus.api.Event {
    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type, Function<SpriteSet, ParticleProvider<T>> registration) { ParticleEngine.PROVIDERS.put(type, registration.apply(new ParticleEngine.MutableSpriteSet())); }
}
