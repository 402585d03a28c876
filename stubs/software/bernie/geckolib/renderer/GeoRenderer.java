// Stand-in for GeckoLib 4's GeoRenderer: only the members this mod calls.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import software.bernie.geckolib.cache.object.BakedGeoModel;

public interface GeoRenderer<T extends software.bernie.geckolib.core.animatable.GeoAnimatable> {
    void preRender(PoseStack pose, T animatable, BakedGeoModel model, MultiBufferSource buffers, VertexConsumer buffer, boolean isReRender, float partialTick, int light, int overlay, float r, float g, float b, float a);
    void actuallyRender(PoseStack pose, T animatable, BakedGeoModel model, RenderType type, MultiBufferSource buffers, VertexConsumer buffer, boolean isReRender, float partialTick, int light, int overlay, float r, float g, float b, float a);
    default void reRender(BakedGeoModel model, PoseStack pose, MultiBufferSource buffers, T animatable, RenderType type, VertexConsumer buffer, float partialTick, int light, int overlay, float r, float g, float b, float a) {
        pose.m_85836_();
        preRender(pose, animatable, model, buffers, buffer, true, partialTick, light, overlay, r, g, b, a);
        // Unlike GeckoLib's reRender, which also calls postRender before closing, this stub ends
        // right after actuallyRender.
        actuallyRender(pose, animatable, model, type, buffers, buffer, true, partialTick, light, overlay, r, g, b, a);
        pose.m_85849_();
    }
}
