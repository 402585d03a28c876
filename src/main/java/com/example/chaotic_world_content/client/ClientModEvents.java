/*
 * Hooks the mod's client-only content into Forge's mod-bus registration events. Each entity type
 * gets the renderer that draws it, the three custom models get their layer definitions, and two
 * particle types get sprite-set providers. Extra render layers are attached to the player and
 * clone renderers, and the Shadow Mantle item gets its Curios renderer. The class is subscribed on
 * the MOD bus for the bielgg_spells mod id with Dist.CLIENT, so none of it loads on a dedicated
 * server. The handlers share no state, but the layer definitions registered in onRegisterLayers
 * are what model-baking renderers look up later.
 */
package com.example.chaotic_world_content.client;

import com.example.chaotic_world_content.ExampleMod;
import com.example.chaotic_world_content.brokenscript.BrokenScriptRegistry;
import com.example.chaotic_world_content.client.armor.BrokenArmorGlitchLayer;
import com.example.chaotic_world_content.client.brokenscript.BrokenScriptCataclysmLaserRenderer;
import com.example.chaotic_world_content.client.brokenscript.BrokenScriptCloneLayer;
import com.example.chaotic_world_content.client.brokenscript.BrokenScriptIntroRenderer;
import com.example.chaotic_world_content.client.brokenscript.BrokenScriptLaserRenderer;
import com.example.chaotic_world_content.client.brokenscript.BrokenScriptModel;
import com.example.chaotic_world_content.client.brokenscript.BrokenScriptPhase2Model;
import com.example.chaotic_world_content.client.brokenscript.BrokenScriptPhase2Renderer;
import com.example.chaotic_world_content.client.brokenscript.BrokenScriptRenderer;
import com.example.chaotic_world_content.client.brokenscript.BrokenScriptWeakPointRenderer;
import com.example.chaotic_world_content.client.brokenscript.BrokenSoulRenderer;
import com.example.chaotic_world_content.client.brokenscript.CorruptedBlockProjectileRenderer;
import com.example.chaotic_world_content.client.brokenscript.CorruptedCloneRenderer;
import com.example.chaotic_world_content.client.brokenscript.GlitchParticle;
import com.example.chaotic_world_content.client.brokenscript.GlitchProjectileRenderer;
import com.example.chaotic_world_content.client.brokenscript.UnstableBombModel;
import com.example.chaotic_world_content.client.brokenscript.UnstableBombRenderer;
import com.example.chaotic_world_content.client.particle.BeamFountainSmokeParticle;
import com.example.chaotic_world_content.roaring.ShadowMantleCurioCompat;
import com.example.chaotic_world_content.roaring.ShadowMantleCurioRenderer;
import com.example.chaotic_world_content.spells.client.renderer.MirrorCloneRenderer;
import com.example.chaotic_world_content.spells.registry.EntityRegistry;

import net.mcreator.roaring.client.renderer.RoaringKnightRenderer;
import net.mcreator.roaring.client.renderer.ShadeRenderer;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.client.CuriosRendererRegistry;

// Client registrations: entity renderers, model layers, particle providers, render layers and the Shadow Mantle curio renderer
@Mod.EventBusSubscriber(modid = "bielgg_spells", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModEvents {
    /**
     * Forge calls each factory here with the renderer context when entity renderers are built, so
     * every renderer constructor referenced below must take that context as its single argument.
     */
    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ExampleMod.SUMMONED_KNIGHT.get(), RoaringKnightRenderer::new);
        event.registerEntityRenderer(ExampleMod.SUMMONED_SHADE.get(), ShadeRenderer::new);
        // NoopRenderer draws nothing, so the domain, vortex and beam entities show no model at
        // all.
        event.registerEntityRenderer(ExampleMod.ROARING_DOMAIN.get(), NoopRenderer::new);
        event.registerEntityRenderer(ExampleMod.CUTTING_VORTEX.get(), NoopRenderer::new);
        event.registerEntityRenderer(ExampleMod.BEAM_OF_FEAR.get(), NoopRenderer::new);
        // PuppetCloneRenderer needs no import because it lives in this same package.
        event.registerEntityRenderer(ExampleMod.PUPPET_CLONE.get(), PuppetCloneRenderer::new);
        event.registerEntityRenderer(BrokenScriptRegistry.BROKEN_SCRIPT.get(), BrokenScriptRenderer::new);
        event.registerEntityRenderer(BrokenScriptRegistry.UNSTABLE_BOMB.get(), UnstableBombRenderer::new);
        event.registerEntityRenderer(BrokenScriptRegistry.GLITCH_PROJECTILE.get(), GlitchProjectileRenderer::new);
        event.registerEntityRenderer(BrokenScriptRegistry.CORRUPTED_BLOCK_PROJECTILE.get(), CorruptedBlockProjectileRenderer::new);
        event.registerEntityRenderer(BrokenScriptRegistry.BROKEN_SCRIPT_LASER.get(), BrokenScriptLaserRenderer::new);
        event.registerEntityRenderer(BrokenScriptRegistry.BROKEN_SCRIPT_CATACLYSM_LASER.get(), BrokenScriptCataclysmLaserRenderer::new);
        event.registerEntityRenderer(BrokenScriptRegistry.BROKEN_SCRIPT_PHASE_TWO.get(), BrokenScriptPhase2Renderer::new);
        event.registerEntityRenderer(BrokenScriptRegistry.BROKEN_SCRIPT_WEAK_POINT.get(), BrokenScriptWeakPointRenderer::new);
        event.registerEntityRenderer(BrokenScriptRegistry.CORRUPTED_CLONE.get(), CorruptedCloneRenderer::new);
        event.registerEntityRenderer(BrokenScriptRegistry.BROKEN_SCRIPT_INTRO.get(), BrokenScriptIntroRenderer::new);
        event.registerEntityRenderer(BrokenScriptRegistry.BROKEN_SOUL.get(), BrokenSoulRenderer::new);
    }

    @SubscribeEvent
    public static void onRegisterLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // A renderer that bakes one of these locations needs its definition registered here, or
        // baking fails with a missing layer. Each createBodyLayer is passed as a supplier, so
        // Forge calls it when it builds the layers.
        event.registerLayerDefinition(BrokenScriptModel.LAYER_LOCATION, BrokenScriptModel::createBodyLayer);
        event.registerLayerDefinition(BrokenScriptPhase2Model.LAYER_LOCATION, BrokenScriptPhase2Model::createBodyLayer);
        event.registerLayerDefinition(UnstableBombModel.LAYER_LOCATION, UnstableBombModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void onRegisterParticles(RegisterParticleProvidersEvent event) {
        // Each particle type is tied to a provider built from its sprite set, which Minecraft
        // fills from the particle's JSON texture list.
        event.registerSpriteSet(BrokenScriptRegistry.GLITCH_PARTICLE.get(), GlitchParticle.Provider::new);
        event.registerSpriteSet(ExampleMod.BEAM_FOUNTAIN_SMOKE.get(), BeamFountainSmokeParticle.Provider::new);
    }

    @SubscribeEvent
    public static void onAddLayers(EntityRenderersEvent.AddLayers event) {
        // getSkins lists every player model type, and each type has its own PlayerRenderer, so the
        // glitch layer is added once per type to cover all players.
        for (String skin : event.getSkins()) {
            PlayerRenderer renderer = event.getSkin(skin);
            renderer.m_115326_(new BrokenArmorGlitchLayer(renderer));
        }
        // Broken Script clones (mirror clones, or corrupted clones as the fallback) join the bscript_clones team
        MirrorCloneRenderer mirror = event.getRenderer(EntityRegistry.MIRROR_CLONE.get());
        // Each clone renderer gets its own BrokenScriptCloneLayer built around itself. The diamond
        // lets the layer take that renderer's entity and model types.
        mirror.m_115326_(new BrokenScriptCloneLayer<>(mirror));
        CorruptedCloneRenderer corrupted = event.getRenderer(BrokenScriptRegistry.CORRUPTED_CLONE.get());
        corrupted.m_115326_(new BrokenScriptCloneLayer<>(corrupted));
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Curios keys renderers by the Item object, so the item is fetched by its registry name
        // from ForgeRegistries.ITEMS here, at client setup, after items have been registered.
        CuriosRendererRegistry.register(ForgeRegistries.ITEMS.getValue(ShadowMantleCurioCompat.SHADOW_MANTLE), ShadowMantleCurioRenderer::new);
    }
}
