/*
 * Draws the Broken Script laser in one of two phases, chosen by isFiring(). While charging, it
 * draws a tumbling two-layer model that grows with getCharge(). While firing, it draws three
 * layers of crossed textured quads, getBeamLength() long, aimed along getBeamDirection(). The beam
 * is built along +Y in local space and rotated onto the direction. Every beam quad goes through
 * drawCrossedBeam, then quad, then vertex, which share one matrix, a colour per layer, and a fixed
 * normal.
 */
package com.example.chaotic_world_content.client.brokenscript;

import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptLaserEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class BrokenScriptLaserRenderer extends EntityRenderer<BrokenScriptLaserEntity> {

    private static final ResourceLocation LASER = new ResourceLocation("bielgg_spells", "textures/entity/laser_ex3.png");
    /**
     * A single model serves as both the inner core and the outer shell of the charge effect.
     */
    private final UnstableBombModel chargeModel;

    public BrokenScriptLaserRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.chargeModel = new UnstableBombModel(context.m_174023_(UnstableBombModel.LAYER_LOCATION));
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(BrokenScriptLaserEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        if (entity.isFiring()) {
            renderBeam(entity, partialTick, poseStack, bufferSource);
        } else {
            renderCharge(entity, partialTick, poseStack, bufferSource);
        }
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    private void renderCharge(BrokenScriptLaserEntity entity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource) {
        float time = entity.f_19797_ + partialTick;
        // The scale is 0.18 with no charge and 1.13 at a charge of 1, plus a sine pulse of up to
        // 0.08 either way.
        float scale = 0.18F + entity.getCharge() * 0.95F + Mth.m_14031_(time * 0.8F) * 0.08F;
        poseStack.m_85836_();
        // Rotating on all three axes at different rates makes the model tumble instead of spinning
        // about one axis.
        poseStack.m_252781_(new Quaternionf().rotationXYZ(time * 0.08F, time * 0.12F, time * 0.16F));
        poseStack.m_85841_(scale, scale, scale);
        VertexConsumer coreConsumer = bufferSource.m_6299_(RenderType.m_234338_(BrokenScriptTextures.frame(entity.f_19797_)));
        chargeModel.m_7695_(poseStack, coreConsumer, 15728880, OverlayTexture.f_118083_, 1.0F, 0.35F, 1.0F, 1.0F);
        // This scale multiplies the one already applied, so the shell is 1.45 times the core's
        // size and drawn around it.
        poseStack.m_85841_(1.45F, 1.45F, 1.45F);
        // The shell uses the texture frame five ticks ahead, so it does not show the same image as
        // the core.
        VertexConsumer shellConsumer = bufferSource.m_6299_(RenderType.m_234338_(BrokenScriptTextures.frame(entity.f_19797_ + 5)));
        // Shell alpha rises from 0.28 with no charge to 0.5 at a charge of 1.
        chargeModel.m_7695_(poseStack, shellConsumer, 15728880, OverlayTexture.f_118083_, 0.45F, 0.05F, 1.0F, 0.28F + entity.getCharge() * 0.22F);
        poseStack.m_85849_();
    }

    private void renderBeam(BrokenScriptLaserEntity entity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource) {
        Vec3 direction = entity.getBeamDirection();
        // The beam quads run from 0 to the beam length along +Y. Rotating +Y onto the direction
        // therefore points them where the entity aims.
        Vector3f from = new Vector3f(0.0F, 1.0F, 0.0F);
        Vector3f to = new Vector3f((float) direction.f_82479_, (float) direction.f_82480_, (float) direction.f_82481_);
        // flicker swings between -1 and 1 and only changes the widths of the two outer layers.
        float flicker = Mth.m_14031_((entity.f_19797_ + partialTick) * 2.7F);
        poseStack.m_85836_();
        poseStack.m_252781_(new Quaternionf().rotationTo(from, to));
        VertexConsumer buffer = bufferSource.m_6299_(RenderType.m_234338_(LASER));
        // Three layers are drawn into one buffer, widest first: a faint outer glow with alpha
        // 0.34, a middle band, and a narrow white core. Each layer has its own age offset, so each
        // shows a different texture row.
        drawCrossedBeam(poseStack, buffer, entity.getBeamLength(), 2.55F + flicker * 0.22F, 0.65F, 0.0F, 1.00F, 0.34F, entity.f_19797_);
        drawCrossedBeam(poseStack, buffer, entity.getBeamLength(), 1.38F + flicker * 0.10F, 1.0F, 0.45F, 1.0F, 1.0F, entity.f_19797_ + 3);
        drawCrossedBeam(poseStack, buffer, entity.getBeamLength(), 0.52F, 1.0F, 1.0F, 1.0F, 1.0F, entity.f_19797_ + 7);
        poseStack.m_85849_();
    }

    /**
     * width is a half-width, because each quad spans from -width to +width. The two quads, one in
     * the XY plane and one in the ZY plane, cross on the beam axis so the beam looks solid from
     * any side around it.
     */
    private static void drawCrossedBeam(PoseStack poseStack, VertexConsumer buffer, float length, float width, float red, float green, float blue, float alpha, int age) {
        // Pick one of 8 animation rows from the lower half of the laser texture
        float v0 = 0.5F + (Math.floorMod(age, 8) * 0.03125F);
        // With age 10 the row is 2, so v runs from 0.5625 to 0.59375. floorMod keeps the row
        // between 0 and 7 even when age is negative.
        float v1 = v0 + 0.03125F;
        final float u0 = 0.0F;
        final float u1 = 0.078125F;
        PoseStack.Pose pose = poseStack.m_85850_();
        var matrix = pose.m_252922_();
        var normal = pose.m_252943_();
        quad(matrix, normal, buffer, -width, 0.0F, 0.0F, width, length, 0.0F, red, green, blue, alpha, v0, v1, u0, u1);
        quad(matrix, normal, buffer, 0.0F, 0.0F, -width, 0.0F, length, width, red, green, blue, alpha, v0, v1, u0, u1);
    }

    private static void quad(org.joml.Matrix4f matrix, org.joml.Matrix3f normal, VertexConsumer buffer,
                             float x0, float y0, float z0, float x1, float y1, float z1,
                             float red, float green, float blue, float alpha,
                             float v0, float v1, float u0, float u1) {
        // The corners go base, far end, far end, base. So u runs across the width and v along the
        // length, and one texture row is stretched over the whole beam.
        vertex(matrix, normal, buffer, x0, y0, z0, red, green, blue, alpha, u0, v0);
        vertex(matrix, normal, buffer, x0, y1, z0, red, green, blue, alpha, u0, v1);
        vertex(matrix, normal, buffer, x1, y1, z1, red, green, blue, alpha, u1, v1);
        vertex(matrix, normal, buffer, x1, y0, z1, red, green, blue, alpha, u1, v0);
    }

    private static void vertex(org.joml.Matrix4f matrix, org.joml.Matrix3f normal, VertexConsumer buffer,
                               float x, float y, float z, float red, float green, float blue, float alpha,
                               float u, float v) {
        // Every vertex gets the same overlay, light value and +Y normal, whatever the quad's
        // orientation. Only position, colour and texture coordinates vary.
        buffer.m_252986_(matrix, x, y, z)
                .m_85950_(red, green, blue, alpha)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(15728880)
                .m_252939_(normal, 0.0F, 1.0F, 0.0F)
                .m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(BrokenScriptLaserEntity entity) {
        // Returns the laser texture, although each draw call above also binds its render type
        // directly.
        return LASER;
    }
}
