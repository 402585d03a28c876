// Stand-in for L_Ender's Cataclysm's Death_Laser_beam_Renderer: one textured, full-bright quad from the beam to its (interpolated) collide point.
package com.github.L_Ender.cataclysm.client.render.entity;

import com.github.L_Ender.cataclysm.entity.projectile.Death_Laser_Beam_Entity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class Death_Laser_beam_Renderer extends EntityRenderer<Death_Laser_Beam_Entity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("cataclysm", "textures/entity/monstrosity/death_laser_beam.png");

    public Death_Laser_beam_Renderer(EntityRendererProvider.Context context) { super(context); }
    @Override public ResourceLocation m_5478_(Death_Laser_Beam_Entity entity) { return TEXTURE; }
    /**
     * This stub draws one flat, white, full-bright quad from the beam's origin to its interpolated
     * collide point, while Cataclysm's renderer draws separate start, beam and end pieces.
     */
    @Override public void m_7392_(Death_Laser_Beam_Entity e, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffers, int light) {
        double ox = e.prevCollidePosX - e.f_19854_, oy = e.prevCollidePosY - e.f_19855_, oz = e.prevCollidePosZ - e.f_19856_;
        float x = (float) (ox + partialTicks * (e.collidePosX - e.m_20185_() - ox)), y = (float) (oy + partialTicks * (e.collidePosY - e.m_20186_() - oy)), z = (float) (oz + partialTicks * (e.collidePosZ - e.m_20189_() - oz));
        VertexConsumer vc = buffers.m_6299_(RenderType.m_234338_(m_5478_(e)));
        PoseStack.Pose pose = poseStack.m_85850_();
        float[][] corners = {{0, -0.5f, 0, 0, 0}, {0, 0.5f, 0, 0, 1}, {x, y + 0.5f, z, 1, 1}, {x, y - 0.5f, z, 1, 0}};
        for (float[] c : corners) vc.m_252986_(pose.m_252922_(), c[0], c[1], c[2]).m_85950_(1, 1, 1, 1).m_7421_(c[3], c[4]).m_86008_(OverlayTexture.f_118083_).m_85969_(15728880).m_252939_(pose.m_252943_(), 0, 1, 0).m_5752_();
    }
}
