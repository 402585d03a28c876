// Stand-in for Minecraft 1.20.1's GameRenderer: only the members this mod calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;

public class GameRenderer {
    private static final int HUD_OVERLAYS = 26; // the vanilla HUD overlays Forge registers (hotbar, crosshair, health, chat...)
    private final Minecraft minecraft;
    private final Camera camera = new Camera();
    public GuiGraphics lastGui;
    public GameRenderer(Minecraft minecraft) { this.minecraft = minecraft; }
    public static Object m_172817_() { return "position_tex"; }
    public Camera m_109153_() { return camera; }
    public void m_109093_(float partialTick, long nanoTime, boolean renderLevel) {
        MultiBufferSource.BufferSource buffers = minecraft.m_91269_().m_110104_();
        if (renderLevel && minecraft.f_91073_ != null && minecraft.f_91074_ != null) m_109089_(partialTick, nanoTime, new PoseStack());
        Window window = minecraft.m_91268_();
        GuiGraphics graphics = lastGui = new GuiGraphics(minecraft, buffers);
        if (minecraft.f_91074_ != null) { // Forge's HUD: each of its overlays between its Pre and Post events, then the one RenderGuiEvent.Post
            for (int overlay = 0; overlay < HUD_OVERLAYS; overlay++) if (!MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(window, graphics, partialTick))) MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(window, graphics, partialTick));
            MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(window, graphics, partialTick));
        }
        if (minecraft.f_91080_ != null) minecraft.f_91080_.m_88315_(graphics, (int) (minecraft.f_91067_.f_91507_ / window.guiScale), (int) (minecraft.f_91067_.f_91508_ / window.guiScale), partialTick);
    }
    public void m_109089_(float partialTick, long nanoTime, PoseStack pose) {
        MultiBufferSource.BufferSource buffers = minecraft.m_91269_().m_110104_();
        camera.setup(minecraft.f_91074_, partialTick);
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(this, camera, partialTick, camera.m_90590_(), camera.m_90589_(), 0);
        MinecraftForge.EVENT_BUS.post(angles);
        // Only yaw and pitch are applied, unlike Minecraft, which also rotates the pose by the
        // roll a listener sets.
        camera.m_90572_(angles.getYaw(), angles.getPitch());
        minecraft.m_91290_().cameraOrientation = camera.m_253121_();
        Vec3 cam = camera.m_90583_();
        boolean firstPerson = minecraft.f_91066_.m_92176_().m_90612_();
        // Every entity is drawn, with no frustum check, unlike Minecraft.
        for (Entity e : minecraft.f_91073_.m_104735_()) {
            if (e == minecraft.f_91074_ && firstPerson) continue;
            Vec3 p = e.m_20318_(partialTick);
            // Entities, and the hands below, get fixed full-bright light, unlike Minecraft, which
            // reads packed light from the level.
            minecraft.m_91290_().m_114384_(e, p.f_82479_ - cam.f_82479_, p.f_82480_ - cam.f_82480_, p.f_82481_ - cam.f_82481_, e.m_146908_(), partialTick, pose, buffers, 0xF000F0);
        }
        buffers.m_109911_();
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, pose, partialTick, camera));
        if (firstPerson) for (InteractionHand hand : InteractionHand.values()) MinecraftForge.EVENT_BUS.post(new RenderHandEvent(hand, pose, buffers, 0xF000F0, partialTick));
    }
}
