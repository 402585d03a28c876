// Stand-in for Minecraft 1.20.1's NoopRenderer: a renderer that draws nothing.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;

public class NoopRenderer<T extends net.minecraft.world.entity.Entity> extends EntityRenderer<T> {
    public NoopRenderer(EntityRendererProvider.Context context) { super(context); }
    public ResourceLocation m_5478_(T entity) { return TextureAtlas.f_118259_; }
}
