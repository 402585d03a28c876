// Stand-in for Minecraft 1.20.1's ParticleEngine: only the members this mod calls.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public class ParticleEngine {
    public static final Map<ParticleType<?>, ParticleProvider<?>> PROVIDERS = new HashMap<>();
    public final List<Particle> particles = new ArrayList<>();
    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle m_107370_(T options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        ParticleProvider<T> provider = (ParticleProvider<T>) PROVIDERS.get(options.m_6012_());
        Particle particle = provider == null ? null : provider.m_6966_(options, net.minecraft.client.Minecraft.m_91087_().f_91073_, x, y, z, xSpeed, ySpeed, zSpeed);
        if (particle != null) particles.add(particle);
        return particle;
    }
    public void m_107388_() { for (Particle p : List.copyOf(particles)) p.m_5989_(); particles.removeIf(p -> !p.m_107276_()); }
    public static class MutableSpriteSet implements SpriteSet {
        /**
         * Starts with one placeholder sprite, whereas Minecraft's set stays empty until its
         * textures load.
         */
        public final List<TextureAtlasSprite> sprites = new ArrayList<>(List.of(new TextureAtlasSprite(new ResourceLocation("missingno"))));
        public TextureAtlasSprite m_5819_(int age, int lifetime) { return sprites.get(age * (sprites.size() - 1) / Math.max(1, lifetime)); }
        public TextureAtlasSprite m_213979_(RandomSource random) { return sprites.get(random.m_188503_(sprites.size())); }
    }
}
