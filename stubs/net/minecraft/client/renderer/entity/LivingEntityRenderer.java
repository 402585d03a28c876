// Stand-in for Minecraft 1.20.1's LivingEntityRenderer: only the members this mod calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends net.minecraft.world.entity.LivingEntity, M extends net.minecraft.client.model.EntityModel<T>> extends net.minecraft.client.renderer.entity.EntityRenderer<T> implements net.minecraft.client.renderer.entity.RenderLayerParent<T, M> {
    protected M f_115290_;
    protected final List<RenderLayer<T, M>> f_115291_ = new ArrayList<>();
    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) { super(context); f_115290_ = model; f_114477_ = shadowRadius; }
    public final boolean m_115326_(RenderLayer<T, M> layer) { return f_115291_.add(layer); }
    public M m_7200_() { return f_115290_; }
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        pose.m_85836_();
        float bodyYaw = Mth.m_14189_(partialTick, entity.f_20884_, entity.f_20883_), age = entity.f_19797_ + partialTick, pitch = entity.m_146909_();
        m_7523_(entity, pose, age, bodyYaw, partialTick);
        pose.m_85841_(-1, -1, 1);
        m_7546_(entity, pose, partialTick);
        pose.m_252880_(0, -1.501F, 0);
        // Limb swing and limb swing amount are always zero here, and so is head yaw on the next
        // line, whereas Minecraft derives them from the walk animation and from head yaw minus
        // body yaw.
        f_115290_.m_6839_(entity, 0, 0, partialTick);
        f_115290_.m_6973_(entity, 0, 0, age, 0, pitch);
        if (!entity.m_20145_()) f_115290_.m_7695_(pose, buffers.m_6299_(f_115290_.m_103119_(m_5478_(entity))), light, m_115338_(entity, 0), 1, 1, 1, 1);
        if (!entity.m_5833_()) for (RenderLayer<T, M> layer : f_115291_) layer.m_6494_(pose, buffers, light, entity, 0, 0, partialTick, age, 0, pitch);
        pose.m_85849_();
        super.m_7392_(entity, yaw, partialTick, pose, buffers, light);
    }
    /**
     * Turns by body yaw only; Minecraft also tilts dying entities and handles sleeping and
     * spinning.
     */
    protected void m_7523_(T entity, PoseStack pose, float ageInTicks, float bodyYaw, float partialTick) { pose.m_252781_(Axis.f_252436_.m_252977_(180.0F - bodyYaw)); }
    protected void m_7546_(T entity, PoseStack pose, float partialTick) { }
    public static int m_115338_(LivingEntity entity, float whiteOverlay) { return OverlayTexture.m_118093_((int) (whiteOverlay * 15), entity.f_20916_ > 0 || entity.f_20919_ > 0 ? 3 : 10); }
}
