// Stand-in for Minecraft 1.20.1's EntityRenderDispatcher: only the members this mod calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    public Map<EntityType<?>, EntityRenderer<?>> renderers = Map.of();
    public Map<String, EntityRenderer<? extends Player>> playerRenderers = Map.of();
    public Quaternionf cameraOrientation = new Quaternionf();
    public void m_6213_(ResourceManager resources) {
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(Minecraft.m_91087_());
        Map<EntityType<?>, EntityRenderer<?>> created = new HashMap<>();
        EntityRenderers.f_174031_.forEach((type, provider) -> created.put(type, provider.m_174009_(context)));
        renderers = created;
        playerRenderers = Map.of("default", new PlayerRenderer(context, false), "slim", new PlayerRenderer(context, true));
    }
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        // An unknown model name yields null here, whereas Minecraft falls back to the default
        // player renderer.
        if (entity instanceof AbstractClientPlayer player) return (EntityRenderer<? super T>) playerRenderers.get(player.m_108564_());
        return (EntityRenderer<? super T>) renderers.get(entity.m_6095_());
    }
    public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        EntityRenderer<? super E> renderer = m_114382_(entity);
        if (renderer == null) throw new IllegalStateException("No renderer registered for " + entity.m_6095_());
        pose.m_85836_();
        pose.m_85837_(x, y, z);
        // This stub skips the renderer offset and the shadow, fire and hitbox drawing that
        // Minecraft adds around this call.
        renderer.m_7392_(entity, yaw, partialTick, pose, buffers, light);
        pose.m_85849_();
    }
    public Quaternionf m_253208_() { return cameraOrientation; }
}
