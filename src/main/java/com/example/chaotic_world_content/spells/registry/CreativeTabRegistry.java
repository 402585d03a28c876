package com.example.chaotic_world_content.spells.registry;

import java.lang.reflect.Field;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;

/**
 * Creative tab register; stays null when the creative tab registry key cannot be resolved.
 */
public class CreativeTabRegistry {

    /**
     * Null when the key lookup fails, so every use must check it before registering tabs.
     */
    @SuppressWarnings("unchecked")
    public static final DeferredRegister<CreativeModeTab> TABS = createCreativeTabRegister();

    /**
     * Does nothing when TABS is null, so startup goes on without creative tabs.
     */
    public static void register(IEventBus bus) {
        if (TABS != null) {
            TABS.register(bus);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static DeferredRegister<CreativeModeTab> createCreativeTabRegister() {
        // Catching Throwable means even linkage errors give a null register instead of failing
        // class load.
        try {
            // Look up the registry key reflectively; any failure yields no register.
            java.lang.reflect.Field f = Registries.class.getField("CREATIVE_MODE_TAB");
            ResourceKey<Registry<CreativeModeTab>> key = (ResourceKey<Registry<CreativeModeTab>>) f.get(null);
            return DeferredRegister.create(key, "bielgg_spells");
        } catch (Throwable ignored) {
            return null;
        }
    }
}
