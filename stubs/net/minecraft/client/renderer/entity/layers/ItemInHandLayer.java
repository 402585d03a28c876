// Stand-in for Minecraft 1.20.1's ItemInHandLayer: only the members this mod calls.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.world.entity.EquipmentSlot;

public class ItemInHandLayer<T extends net.minecraft.world.entity.LivingEntity, M extends net.minecraft.client.model.EntityModel<T>> extends net.minecraft.client.renderer.entity.layers.RenderLayer<T, M> {
    public ItemInHandLayer(RenderLayerParent<T, M> parent, ItemInHandRenderer renderer) { super(parent); }
    public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // Draws a small fixed cube for each non-empty hand slot, whereas Minecraft renders the
        // actual item at each arm through the renderer passed in.
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND})
            if (!entity.m_6844_(slot).m_41619_()) ModelPart.cube(pose.m_85850_(), buffers.m_6299_(RenderType.m_110458_(TextureAtlas.f_118259_)), new float[] {-0.0625F, 0.5F, -0.0625F, 0.0625F, 0.75F, 0.0625F}, light, OverlayTexture.f_118083_, 1, 1, 1, 1);
    }
}
