// Stand-in for Forge 47 (Minecraft 1.20.1)'s EntityRenderersEvent: only the members this mod calls.
package net.minecraftforge.client.event;

import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public abstract class EntityRenderersEvent extends net.minecraftforge.eventbus.api.Event {
    public static class RegisterRenderers extends EntityRenderersEvent {
        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) { EntityRenderers.m_174036_(type, provider); }
    }
    public static class RegisterLayerDefinitions extends EntityRenderersEvent {
        public void registerLayerDefinition(ModelLayerLocation layer, Supplier<LayerDefinition> definition) { EntityModelSet.LAYERS.put(layer, definition); }
    }
    @SuppressWarnings("unchecked")
    public static class AddLayers extends EntityRenderersEvent {
        private final Map<EntityType<?>, EntityRenderer<?>> renderers;
        private final Map<String, EntityRenderer<? extends Player>> skins;
        /**
         * The model set is not kept, so this stub has no counterpart of Forge's getEntityModels.
         */
        public AddLayers(Map<EntityType<?>, EntityRenderer<?>> renderers, Map<String, EntityRenderer<? extends Player>> skins, EntityModelSet models) { this.renderers = renderers; this.skins = skins; }
        public Set<String> getSkins() { return skins.keySet(); }
        public <R extends EntityRenderer<? extends Player>> R getSkin(String name) { return (R) skins.get(name); }
        public <T extends LivingEntity, R extends EntityRenderer<T>> R getRenderer(EntityType<? extends T> type) { return (R) renderers.get(type); }
    }
}
