/*
 * Binds the mirror-clone entity type from the registry to MirrorCloneRenderer during the client's
 * renderer registration event.
 */
package com.example.chaotic_world_content.spells.client;

import com.example.chaotic_world_content.spells.client.renderer.MirrorCloneRenderer;
import com.example.chaotic_world_content.spells.registry.EntityRegistry;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Listens on the MOD bus, where the renderer registration event is posted, and only on the client
 * dist.
 */
@Mod.EventBusSubscriber(modid = "bielgg_spells", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class MirrorCloneClientEvents {
    /**
     * Registers the mirror-clone renderer on the client mod-event bus.
     */
    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(
                EntityRegistry.MIRROR_CLONE.get(),
                MirrorCloneRenderer::new
        );
    }
}
