/*
 * Entry point of the spells module: its constructor takes the mod event bus, has the spell, entity
 * and creative-tab registries attach to it, then registers the network handler, which takes no
 * bus.
 */
package com.example.chaotic_world_content.spells;

import com.example.chaotic_world_content.spells.network.NetworkHandler;
import com.example.chaotic_world_content.spells.registry.CreativeTabRegistry;
import com.example.chaotic_world_content.spells.registry.EntityRegistry;
import com.example.chaotic_world_content.spells.registry.SpellRegistry;
import com.mojang.logging.LogUtils;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

public class SpellsModule {
    /**
     * Namespace shared with the spell ids and the arena event subscriber.
     */
    public static final String MODID = "bielgg_spells";
    public static final Logger LOGGER = LogUtils.getLogger();

    public SpellsModule() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        SpellRegistry.register(modEventBus);
        EntityRegistry.register(modEventBus);
        CreativeTabRegistry.register(modEventBus);
        NetworkHandler.register();
    }
}
