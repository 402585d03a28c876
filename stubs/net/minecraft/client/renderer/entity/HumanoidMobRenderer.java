// Stand-in for Minecraft 1.20.1's HumanoidMobRenderer: only the members this mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;

public abstract class HumanoidMobRenderer<T extends net.minecraft.world.entity.Mob, M extends net.minecraft.client.model.HumanoidModel<T>> extends net.minecraft.client.renderer.entity.MobRenderer<T, M> {
    /**
     * Only the held-item layer is added here; Minecraft also adds custom-head and elytra layers.
     */
    public HumanoidMobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) { super(context, model, shadowRadius); m_115326_(new ItemInHandLayer<>(this, context.m_234598_())); }
}
