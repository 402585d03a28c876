// Stand-in for the Roaring mod's RoaringKnightRenderer: a humanoid model with the knight's texture.
package net.mcreator.roaring.client.renderer;

import net.mcreator.roaring.entity.RoaringKnightEntity;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

public class RoaringKnightRenderer extends HumanoidMobRenderer<RoaringKnightEntity, HumanoidModel<RoaringKnightEntity>> {
    public RoaringKnightRenderer(EntityRendererProvider.Context context) { super(context, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171162_)), 0.5F); }
    public ResourceLocation m_5478_(RoaringKnightEntity entity) { return new ResourceLocation("roaring", "textures/entities/roaring_knight.png"); }
}
