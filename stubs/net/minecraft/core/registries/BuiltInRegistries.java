// Stand-in for Minecraft 1.20.1's BuiltInRegistries: only the members this mod calls.
package net.minecraft.core.registries;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

// shared with ForgeRegistries: these MappedRegistry instances hold the content both names read.
public class BuiltInRegistries {
    private static final Map<ResourceKey<?>, MappedRegistry<?>> BY_KEY = new HashMap<>();
    /**
     * These registries start empty here, whereas Minecraft fills its built-in registries with
     * vanilla entries at bootstrap and then freezes them.
     */
    public static final MappedRegistry<Item> f_257033_ = make(Registries.f_256913_);
    public static final MappedRegistry<Block> f_256975_ = make(Registries.f_256747_);
    public static final MappedRegistry<EntityType<?>> f_256780_ = make(Registries.f_256939_);
    public static final MappedRegistry<MobEffect> f_256974_ = make(Registries.f_256929_);
    public static final MappedRegistry<ParticleType<?>> f_257034_ = make(Registries.f_256890_);
    public static final MappedRegistry<SoundEvent> f_256894_ = make(Registries.f_256840_);
    public static final MappedRegistry<Attribute> f_256951_ = make(Registries.f_256728_);
    public static final MappedRegistry<CreativeModeTab> f_279662_ = make(Registries.f_279569_);
    private static <T> MappedRegistry<T> make(ResourceKey<? extends Registry<T>> key) { MappedRegistry<T> r = new MappedRegistry<>(key); BY_KEY.put(key, r); return r; }
    public static MappedRegistry<?> byKey(ResourceKey<?> key) { return BY_KEY.get(key); }
}
