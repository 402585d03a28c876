/*
 * Declares the mod's entity types under the bielgg_spells namespace and attaches them to a mod
 * event bus. The single entry, mirror_clone, is deferred. Its supplier builds the type from the
 * MirrorCloneEntity constructor in the CREATURE category only when the register fires.
 * register(bus) must be called during mod setup for MIRROR_CLONE to resolve.
 */
package com.example.chaotic_world_content.spells.registry;

import com.example.chaotic_world_content.spells.entity.MirrorCloneEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class EntityRegistry {
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "bielgg_spells");

    /**
     * The last builder call receives the string bielgg_spells:mirror_clone, which matches the
     * registered name of this entry.
     */
    public static final RegistryObject<EntityType<MirrorCloneEntity>> MIRROR_CLONE = ENTITIES.register(
            "mirror_clone",
            () -> EntityType.Builder.<MirrorCloneEntity>m_20704_(MirrorCloneEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.6f, 1.8f)
                    .m_20712_(new ResourceLocation("bielgg_spells", "mirror_clone").toString())
    );

    public static void register(IEventBus bus) {
        ENTITIES.register(bus);
    }
}
