/*
 * Reads the pipe-separated TEXTURE string that a fountain carries in its synced data. When that
 * string holds the beam marker plus two angles, it rotates the render pose to match.
 */
package com.example.chaotic_world_content.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.mcreator.roaring.entity.FountainEntity;

/**
 * Beam visual data is encoded in {@link FountainEntity#TEXTURE}: {@code BielGGBeamOfFearVisual|sourceYRot|sourceXRot}.
 */
public final class BeamFountainRenderHelper {
    private BeamFountainRenderHelper() {
    }

    /**
     * Only the field count and the marker are checked here; the angles are not parsed, so a bad
     * number still counts as a beam visual.
     */
    public static boolean isBeamVisual(FountainEntity fountain) {
        String[] parts = beamData(fountain);
        return parts.length == 3 && "BielGGBeamOfFearVisual".equals(parts[0]);
    }

    public static void rotateIfBeamVisual(PoseStack poseStack, FountainEntity fountain) {
        String[] parts = beamData(fountain);
        if (parts.length != 3 || !"BielGGBeamOfFearVisual".equals(parts[0]))
            return;
        // Both angles are parsed before either rotation is applied, so one non-numeric field
        // leaves the pose untouched instead of throwing during rendering.
        try {
            float sourceYRot = Float.parseFloat(parts[1]);
            float sourceXRot = Float.parseFloat(parts[2]);
            // The yaw is negated and the pitch is offset by 90; for example, yaw 30 and pitch 10
            // give turns of -30 and then 100.
            poseStack.m_252781_(Axis.f_252436_.m_252977_(-sourceYRot));
            poseStack.m_252781_(Axis.f_252529_.m_252977_(90.0F + sourceXRot));
        } catch (NumberFormatException ignored) {
        }
    }

    private static String[] beamData(FountainEntity fountain) {
        return fountain.m_20088_().m_135370_(FountainEntity.TEXTURE).split("\\|");
    }
}
