/*
 * After entities are drawn, draws five colored lines from points on each puppet clone's owner to
 * matching points on the clone, for clones near the local player. Each point is a local offset
 * rotated by its entity's yaw and placed at the entity's position in world space. The pose is
 * shifted by the negated camera position so that world coordinates land correctly, and the line
 * buffer is flushed before the handler returns.
 */
package com.example.chaotic_world_content.client;

import com.example.chaotic_world_content.entity.PuppetCloneEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "bielgg_spells", value = Dist.CLIENT)
public class PuppetStringRenderEvents {
    /**
     * Entries are paired by index with CLONE_OFFSETS; both arrays need at least five entries
     * because the loop runs to 5.
     */
    private static final Vec3[] OWNER_OFFSETS = new Vec3[] {
            new Vec3(-0.32, 1.28, 0.12), new Vec3(0.32, 1.28, 0.12),
            new Vec3(-0.22, 1.02, 0.00), new Vec3(0.22, 1.02, 0.00),
            new Vec3(0.00, 1.48, 0.00)
    };

    private static final Vec3[] CLONE_OFFSETS = new Vec3[] {
            new Vec3(-0.25, 1.35, 0.00), new Vec3(0.25, 1.35, 0.00),
            new Vec3(-0.18, 0.85, 0.00), new Vec3(0.18, 0.85, 0.00),
            new Vec3(0.00, 1.62, 0.00)
    };

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;
        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel level = minecraft.f_91073_;
        if (level == null) return;

        PoseStack poseStack = event.getPoseStack();
        Vec3 camera = minecraft.f_91063_.m_109153_().m_90583_();
        MultiBufferSource.BufferSource bufferSource = minecraft.m_91269_().m_110104_();
        VertexConsumer consumer = bufferSource.m_6299_(RenderType.m_110504_());

        poseStack.m_85836_();
        // Translating by the negated camera position lets vertices be written in world coordinates
        // while still rendering relative to the camera.
        poseStack.m_85837_(-camera.f_82479_, -camera.f_82480_, -camera.f_82481_);
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();

        // Clones are searched within 96 blocks of the local player's box; with no player, an empty
        // box at the origin is searched instead.
        for (PuppetCloneEntity clone : level.m_45976_(PuppetCloneEntity.class, minecraft.f_91074_ == null
                ? new AABB(0, 0, 0, 0, 0, 0)
                : minecraft.f_91074_.m_20191_().m_82400_(96.0D))) {

            Entity owner = clone.getOwnerId().map(level::m_46003_).orElse(null);
            // Clones whose owner is missing or is not a LivingEntity get no strings.
            if (!(owner instanceof LivingEntity livingOwner)) continue;

            for (int i = 0; i < 5; i++) {
                Vec3 a = pointWithYaw(livingOwner, OWNER_OFFSETS[i]);
                Vec3 b = pointWithYaw(clone, CLONE_OFFSETS[i]);
                line(consumer, pose, normal, a, b, 0.1F, 1.0F, 0.16F, 0.9F);
            }
        }

        // The pop balances the push above, and the line buffer is drawn immediately so the strings
        // appear in this same stage.
        poseStack.m_85849_();
        bufferSource.m_109912_(RenderType.m_110504_());
    }

    private static Vec3 pointWithYaw(Entity entity, Vec3 local) {
        // The local x/z offset is rotated by the negated yaw and the height is kept. For example,
        // yaw 90 turns the offset (0.32, 0) into (0, -0.32).
        double yaw = Math.toRadians(-entity.m_146908_());
        double cos = Math.cos(yaw);
        double sin = Math.sin(yaw);
        double x = local.f_82479_ * cos - local.f_82481_ * sin;
        double z = local.f_82479_ * sin + local.f_82481_ * cos;
        return entity.m_20182_().m_82520_(x, local.f_82480_, z);
    }

    private static void line(VertexConsumer consumer, Matrix4f pose, Matrix3f normal, Vec3 from, Vec3 to,
            float r, float g, float b, float a) {
        // Both vertices use the segment's unit direction as their normal.
        Vec3 n = to.m_82546_(from).m_82541_();
        consumer.m_252986_(pose, (float) from.f_82479_, (float) from.f_82480_, (float) from.f_82481_)
                .m_85950_(r, g, b, a).m_252939_(normal, (float) n.f_82479_, (float) n.f_82480_, (float) n.f_82481_).m_5752_();
        consumer.m_252986_(pose, (float) to.f_82479_, (float) to.f_82480_, (float) to.f_82481_)
                .m_85950_(r, g, b, a).m_252939_(normal, (float) n.f_82479_, (float) n.f_82480_, (float) n.f_82481_).m_5752_();
    }
}
