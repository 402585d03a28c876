// Stand-in for Minecraft 1.20.1's HumanoidModel: only the members this mod calls.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public class HumanoidModel<T extends net.minecraft.world.entity.LivingEntity> extends net.minecraft.client.model.EntityModel<T> {
    public final ModelPart f_102808_, f_102809_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_;
    public HumanoidModel(ModelPart root) {
        f_102808_ = root.m_171324_("head"); f_102809_ = root.m_171324_("hat"); f_102810_ = root.m_171324_("body");
        f_102811_ = root.m_171324_("right_arm"); f_102812_ = root.m_171324_("left_arm");
        f_102813_ = root.m_171324_("right_leg"); f_102814_ = root.m_171324_("left_leg");
    }
    public static MeshDefinition mesh() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        root.m_171599_("head", CubeListBuilder.m_171558_().m_171481_(-4, -8, -4, 8, 8, 8), PartPose.f_171404_);
        // Same size as the head here, whereas Minecraft inflates the hat by half a pixel on every
        // side.
        root.m_171599_("hat", CubeListBuilder.m_171558_().m_171481_(-4, -8, -4, 8, 8, 8), PartPose.f_171404_);
        root.m_171599_("body", CubeListBuilder.m_171558_().m_171481_(-4, 0, -2, 8, 12, 4), PartPose.f_171404_);
        root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171481_(-3, -2, -2, 4, 12, 4), PartPose.m_171419_(-5, 2, 0));
        root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171481_(-1, -2, -2, 4, 12, 4), PartPose.m_171419_(5, 2, 0));
        root.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171481_(-2, 0, -2, 4, 12, 4), PartPose.m_171419_(-1.9F, 12, 0));
        root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171481_(-2, 0, -2, 4, 12, 4), PartPose.m_171419_(1.9F, 12, 0));
        return mesh;
    }
    protected List<ModelPart> parts() { return List.of(f_102808_, f_102809_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_); }
    public void m_8009_(boolean visible) { for (ModelPart p : parts()) p.f_104207_ = visible; }
    /**
     * Only the head and hat turn here; Minecraft's animation also swings arms and legs and poses
     * crouching, riding and item use.
     */
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        f_102808_.f_104204_ = f_102809_.f_104204_ = netHeadYaw * (float) (Math.PI / 180);
        f_102808_.f_104203_ = f_102809_.f_104203_ = headPitch * (float) (Math.PI / 180);
    }
    public void m_7695_(PoseStack pose, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a) {
        for (ModelPart p : parts()) p.m_104306_(pose, consumer, light, overlay, r, g, b, a);
    }
}
