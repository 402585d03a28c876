// Stand-in for Forge 47 (Minecraft 1.20.1)'s RenderLevelStageEvent: only the members this mod calls.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;

public class RenderLevelStageEvent extends net.minecraftforge.eventbus.api.Event {
    private final Stage stage;
    private final PoseStack poseStack;
    /**
     * The partial tick and camera are dropped, although Forge's event exposes both.
     */
    public RenderLevelStageEvent(Stage stage, PoseStack poseStack, float partialTick, Camera camera) { this.stage = stage; this.poseStack = poseStack; }
    public Stage getStage() { return stage; }
    public PoseStack getPoseStack() { return poseStack; }
    public static class Stage {
        public static final Stage AFTER_ENTITIES = new Stage("after_entities");
        private final String name;
        private Stage(String name) { this.name = name; }
        public String toString() { return name; }
    }
}
