/*
 * Builds a 60-shard entity model and animates the shards as a rising vortex. createBodyLayer lays
 * out cubes of random size and texture position from a fixed seed. The constructor looks up the
 * parts by the same "shard_" names. m_6973_ places every shard from the age each frame, and
 * m_7695_ draws them all with the caller's light and colour.
 */
package com.example.chaotic_world_content.client.brokenscript;

import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Random;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class BrokenScriptModel extends EntityModel<BrokenScriptEntity> {

    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("bielgg_spells", "broken_script"), "main");
    private static final int SHARD_COUNT = 60;
    /**
     * Indexed by shard number and filled once, in the constructor.
     */
    private final ModelPart[] shards = new ModelPart[SHARD_COUNT];

    public BrokenScriptModel(ModelPart root) {
        for (int i = 0; i < SHARD_COUNT; i++) {
            // These names must match the ones created in createBodyLayer; both loops run to
            // SHARD_COUNT.
            shards[i] = root.m_171324_("shard_" + i);
        }
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        // The fixed seed gives the same shard sizes and texture offsets every time the layer is
        // built.
        Random rng = new Random(123L);

        for (int i = 0; i < SHARD_COUNT; i++) {
            // Cube edges range from 2 to 12, and texture corners from 0 to 47 on the 64 by 64
            // texture.
            float size = 2f + rng.nextFloat() * 10f;
            int u = rng.nextInt(48);
            int v = rng.nextInt(48);
            root.m_171599_("shard_" + i,
                    CubeListBuilder.m_171558_()
                            .m_171514_(u, v)
                            .m_171481_(-size / 2f, -size / 2f, -size / 2f, size, size, size),
                    PartPose.m_171419_(0, 24, 0));
        }
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_6973_(BrokenScriptEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Shards spiral upward in a widening vortex with a little random jitter
        for (int i = 0; i < SHARD_COUNT; i++) {
            ModelPart shard = shards[i];
            // Spreads the starting heights of the 60 shards from 0 to about 49, so they are spaced
            // up the column.
            float offset = i * 0.8333333f;
            // Each shard climbs 4 per tick and wraps at 60, so it restarts from the bottom every
            // 15 ticks.
            float y = (offset + ageInTicks * 4.0f) % 60.0f;
            // The radius grows with height, from about 5 at the bottom to about 28.6 at y 59, plus
            // a sine wobble of up to 3.
            float r = 5.0f + y * 0.4f + Mth.m_14031_(ageInTicks * 0.3f + i) * 3.0f;
            // Lower shards orbit faster: the multiplier is 1.2 at y 0 and about 0.86 at y 59.
            float speedMult = 0.8f + (1.0f - y / 70.0f) * 0.4f;
            float angle = ageInTicks * speedMult + i * 0.3f;

            // Math.random adds up to 1.25 of jitter on each axis every call, so positions differ
            // between frames even at the same age.
            shard.f_104200_ = Mth.m_14089_(angle) * r + (float) ((Math.random() - 0.5) * 2.5);
            // Subtracting y from 24 moves the shard from the pivot height 24 toward -36 as y
            // grows.
            shard.f_104201_ = 24.0f - y + (float) ((Math.random() - 0.5) * 2.5);
            shard.f_104202_ = Mth.m_14031_(angle) * r + (float) ((Math.random() - 0.5) * 2.5);

            // The rotation angles grow with age at three different rates, and i offsets each shard
            // so they do not turn in step.
            shard.f_104203_ = ageInTicks * 0.3f + i;
            shard.f_104204_ = ageInTicks * 0.4f + i;
            shard.f_104205_ = ageInTicks * 0.2f + i;
        }
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        for (ModelPart part : shards) {
            part.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
        }
    }
}
