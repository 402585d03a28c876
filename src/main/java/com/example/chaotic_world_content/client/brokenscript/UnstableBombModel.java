/*
 * Defines the unstable bomb's model: one 8x8x8 cube named core, centred on its part origin and
 * textured from a 32x32 sheet. createBodyLayer builds the definition that is registered under
 * LAYER_LOCATION. The constructor receives the baked root and finds core by that same name.
 * Rendering draws only that cube with the given light, overlay and colour, and the pose never
 * animates.
 */
package com.example.chaotic_world_content.client.brokenscript;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class UnstableBombModel extends EntityModel<Entity> {

    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("bielgg_spells", "unstable_bomb"), "main");
    private final ModelPart core;

    public UnstableBombModel(ModelPart root) {
        // The name must match the child added in createBodyLayer, or the lookup throws when the
        // model is built.
        this.core = root.m_171324_("core");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        // Offsets of -4 with a size of 8 span -4..4 on each axis, which centres the cube. Starting
        // at texture offset 0,0, an 8x8x8 box unwraps to 32x16 pixels, which fits inside the 32x32
        // sheet.
        root.m_171599_("core",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 0)
                        .m_171481_(-4f, -4f, -4f, 8f, 8f, 8f),
                PartPose.m_171419_(0, 0, 0));
        return LayerDefinition.m_171565_(mesh, 32, 32);
    }

    /**
     * Left empty, so the cube's pose never changes with the entity's state.
     */
    @Override
    public void m_6973_(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        core.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
