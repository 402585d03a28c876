/*
 * Draws the Cataclysm death laser 2.4 times as large, with a texture from the bielgg_spells
 * namespace. The whole pose is scaled by 2.4 before the parent renderer draws. To keep the beam's
 * far end in the right place, its current and previous end points are first pulled toward the
 * entity by the same factor. Once the parent has drawn, those end points are written back, so the
 * entity's state is the same as it was before the frame.
 */
package com.example.chaotic_world_content.client.brokenscript;

import com.github.L_Ender.cataclysm.client.render.entity.Death_Laser_beam_Renderer;
import com.github.L_Ender.cataclysm.entity.projectile.Death_Laser_Beam_Entity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class BrokenScriptCataclysmLaserRenderer extends Death_Laser_beam_Renderer {

    private static final ResourceLocation TEXTURE = new ResourceLocation("bielgg_spells", "textures/entity/laser_ex3.png");

    public BrokenScriptCataclysmLaserRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(Death_Laser_Beam_Entity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // The end-point shrink and the pose scale both use this one value. If they differ, the
        // beam tip drifts away from the hit point.
        float beamScale = 2.4F;
        // All six end-point values are saved here so the changes below last only for this one draw
        // call.
        double oldCollideX = entity.collidePosX;
        double oldCollideY = entity.collidePosY;
        double oldCollideZ = entity.collidePosZ;
        double oldPrevCollideX = entity.prevCollidePosX;
        double oldPrevCollideY = entity.prevCollidePosY;
        double oldPrevCollideZ = entity.prevCollidePosZ;

        // Shrink the end points toward the entity so the scaled pose still ends the beam at the real hit point
        entity.collidePosX = entity.m_20185_() + (oldCollideX - entity.m_20185_()) / beamScale;
        entity.collidePosY = entity.m_20186_() + (oldCollideY - entity.m_20186_()) / beamScale;
        entity.collidePosZ = entity.m_20189_() + (oldCollideZ - entity.m_20189_()) / beamScale;
        // The previous-tick end points shrink around f_19854_, f_19855_ and f_19856_ rather than
        // the current position. For example, an end 12 blocks out is stored as 5, and the 2.4
        // scale stretches it back to 12.
        entity.prevCollidePosX = entity.f_19854_ + (oldPrevCollideX - entity.f_19854_) / beamScale;
        entity.prevCollidePosY = entity.f_19855_ + (oldPrevCollideY - entity.f_19855_) / beamScale;
        entity.prevCollidePosZ = entity.f_19856_ + (oldPrevCollideZ - entity.f_19856_) / beamScale;

        poseStack.m_85836_();
        poseStack.m_85841_(beamScale, beamScale, beamScale);
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();

        // Restoring after the pop matters. Without it, every frame would divide the stored end
        // points by 2.4 again and the beam would collapse toward the entity.
        entity.collidePosX = oldCollideX;
        entity.collidePosY = oldCollideY;
        entity.collidePosZ = oldCollideZ;
        entity.prevCollidePosX = oldPrevCollideX;
        entity.prevCollidePosY = oldPrevCollideY;
        entity.prevCollidePosZ = oldPrevCollideZ;
    }

    @Override
    public ResourceLocation m_5478_(Death_Laser_Beam_Entity entity) {
        return TEXTURE;
    }
}
