/*
 * Builds and animates a model of 1000 separate cube shards that form a rotating spiral column.
 * createBodyLayer defines each shard as a child named "shard_" + i, and the constructor fetches
 * the children back by those same names, so both loops must use the same count and naming. On each
 * frame m_6973_ decides how many shards show and places them. m_7695_ then draws only the shards
 * whose f_104207_ flag m_6973_ left true.
 */
package com.example.chaotic_world_content.client.brokenscript;

import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptPhase2Entity;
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

public class BrokenScriptPhase2Model extends EntityModel<BrokenScriptPhase2Entity> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            new ResourceLocation("bielgg_spells", "broken_script_phase_two"), "main");
    private static final int SHARD_COUNT = 1000;
    private final ModelPart[] shards = new ModelPart[SHARD_COUNT];

    public BrokenScriptPhase2Model(ModelPart root) {
        for (int i = 0; i < SHARD_COUNT; i++) {
            shards[i] = root.m_171324_("shard_" + i);
        }
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        // The fixed seed makes every build of the layer produce the same shard sizes and texture
        // offsets.
        Random random = new Random(11668541L);
        for (int i = 0; i < SHARD_COUNT; i++) {
            // Edge length falls between 4 and 18.
            float size = 4.0F + random.nextFloat() * 14.0F;
            root.m_171599_("shard_" + i, CubeListBuilder.m_171558_()
                    .m_171514_(random.nextInt(48), random.nextInt(48))
                    .m_171481_(-size / 2.0F, -size / 2.0F, -size / 2.0F, size, size, size), PartPose.f_171404_);
        }
        // The texture offsets of 0 to 47 picked above fall inside this 64 by 64 texture.
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_6973_(BrokenScriptPhase2Entity entity, float limbSwing, float limbSwingAmount,
                          float ageInTicks, float netHeadYaw, float headPitch) {
        // Growth is 1 while the entity is active or dying, follows gather progress while
        // gathering, and is 0 otherwise, which hides every shard.
        float growth = entity.isActivePhase()
                ? 1.0F
                : entity.isDeathSequence()
                ? 1.0F
                : entity.getTransformationState() == BrokenScriptPhase2Entity.STATE_GATHER ? entity.getGatherProgress() : 0.0F;
        // Any positive growth shows at least 12 shards. For example, growth 0.5 gives 12 + 494 =
        // 506 shards, and growth 1 gives all 1000.
        int visible = growth <= 0.0F ? 0 : Math.min(SHARD_COUNT, 12 + (int) (growth * 988.0F));
        // During death the count shrinks from 1000 as detach progress rises and replaces the
        // growth-based count. Progress 0.25 leaves 750 shards, and Math.max keeps the count at 0
        // once progress passes 1.
        if (entity.isDeathSequence()) visible = Math.max(0, SHARD_COUNT - (int) (entity.getDeathDetachProgress() * SHARD_COUNT));
        for (int i = 0; i < SHARD_COUNT; i++) {
            ModelPart shard = shards[i];
            // Each shard's release tick is delayed by (1000 - i) * 0.2, so shard 999 starts at
            // tick 0 and shard 0 starts at tick 200. At tick 150, shard 500 gets 150 - 100 = 50.
            // Outside death the value -100 rules out flying.
            int detachedFor = entity.isDeathSequence() ? entity.getTransformationTicks() - (int) ((SHARD_COUNT - i) * 0.2F) : -100;
            // Only shards already cut from the visible count fly, and only during their first 18
            // ticks after release; after that they vanish.
            boolean flyingAway = entity.isDeathSequence() && i >= visible && detachedFor >= 0 && detachedFor < 18;
            shard.f_104207_ = i < visible || flyingAway;
            if (!shard.f_104207_) continue;
            float lane = i / (float) SHARD_COUNT;
            float height = lane * 470.0F;
            // The radius widens with height and wobbles with the sine term. Multiplying by growth
            // pulls the shards toward the axis while gathering.
            float radius = (38.0F + Mth.m_14031_(lane * 19.0F) * 18.0F + height * 0.20F) * growth;
            // Higher lanes orbit faster, and the i * 2.39996 term spreads neighbouring shards
            // around the circle.
            float angle = ageInTicks * (0.45F + lane * 0.90F) + i * 2.39996F;
            // The outward push grows with the square of the time since release: 10 ticks adds 180.
            if (flyingAway) radius += detachedFor * detachedFor * 1.8F;
            shard.f_104200_ = Mth.m_14089_(angle) * radius;
            // The column hangs down from 220 by height * growth, bobs by up to 12, and flying
            // shards also drop 3 per tick.
            shard.f_104201_ = 220.0F - height * growth + Mth.m_14031_(ageInTicks * 0.21F + i) * 12.0F
                    - (flyingAway ? detachedFor * 3.0F : 0.0F);
            shard.f_104202_ = Mth.m_14031_(angle) * radius;
            // Each shard tumbles on three axes at different rates, offset by its index.
            shard.f_104203_ = ageInTicks * 0.16F + i;
            shard.f_104204_ = ageInTicks * 0.24F + i * 0.7F;
            shard.f_104205_ = ageInTicks * 0.19F + i * 0.31F;
        }
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay,
                               float red, float green, float blue, float alpha) {
        for (ModelPart shard : shards) {
            if (shard.f_104207_) shard.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha);
        }
    }
}
