// Stand-in for Forge 47 (Minecraft 1.20.1)'s ForgeRegistries: only the members this mod calls.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = make(Keys.BLOCKS, "air");
    public static final IForgeRegistry<Item> ITEMS = make(Keys.ITEMS, "air");
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = make(Keys.MOB_EFFECTS, null);
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = make(Keys.SOUND_EVENTS, null);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = make(Keys.ENTITY_TYPES, "pig");
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = make(Keys.PARTICLE_TYPES, null);
    public static final IForgeRegistry<Attribute> ATTRIBUTES = make(Keys.ATTRIBUTES, null);
    private static <V> IForgeRegistry<V> make(ResourceKey<Registry<V>> key, String defaultKey) {
        ForgeRegistry<V> r = RegistryManager.ACTIVE.getRegistry(key);
        if (defaultKey != null) r.defaultKey = new ResourceLocation(defaultKey);
        return r;
    }
    public static final class Keys {
        public static final ResourceKey<Registry<Block>> BLOCKS = Registries.f_256747_;
        public static final ResourceKey<Registry<Item>> ITEMS = Registries.f_256913_;
        public static final ResourceKey<Registry<MobEffect>> MOB_EFFECTS = Registries.f_256929_;
        public static final ResourceKey<Registry<SoundEvent>> SOUND_EVENTS = Registries.f_256840_;
        public static final ResourceKey<Registry<EntityType<?>>> ENTITY_TYPES = Registries.f_256939_;
        public static final ResourceKey<Registry<ParticleType<?>>> PARTICLE_TYPES = Registries.f_256890_;
        public static final ResourceKey<Registry<Attribute>> ATTRIBUTES = Registries.f_256728_;
    }
}
