// Stand-in for the Roaring mod's ShadeRenderer: a humanoid model with the shade's texture.
package net.mcreator.roaring.client.renderer;

import net.mcreator.roaring.entity.ShadeEntity;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

public class ShadeRenderer extends HumanoidMobRenderer<ShadeEntity, HumanoidModel<ShadeEntity>> {
    public ShadeRenderer(EntityRendererProvider.Context context) { super(context, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171162_)), 0.5F); }
    public ResourceLocation m_5478_(ShadeEntity entity) { return new ResourceLocation("roaring", "textures/entities/shade.png"); }
}
