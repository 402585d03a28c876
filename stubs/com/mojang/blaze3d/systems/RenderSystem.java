// Stand-in for Mojang's libraries (Minecraft 1.20.1)'s RenderSystem: only the members this mod calls.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public class RenderSystem {
    public static Thread renderThread;
    public static boolean blend, depthTest = true, depthMask = true;
    public static final float[] shaderColor = {1, 1, 1, 1};
    public static final Map<Integer, ResourceLocation> shaderTextures = new HashMap<>();
    public static Supplier<?> shader;
    public static boolean isOnRenderThread() { return Thread.currentThread() == renderThread; }
    public static void enableBlend() { blend = true; }
    public static void disableBlend() { blend = false; }
    public static void defaultBlendFunc() { }
    public static void blendFunc(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst) { }
    public static void enableDepthTest() { depthTest = true; }
    public static void disableDepthTest() { depthTest = false; }
    public static void depthMask(boolean mask) { depthMask = mask; }
    public static void setShader(Supplier<?> s) { shader = s; }
    public static void setShaderTexture(int unit, ResourceLocation texture) { shaderTextures.put(unit, texture); }
    public static void setShaderColor(float r, float g, float b, float a) { shaderColor[0] = r; shaderColor[1] = g; shaderColor[2] = b; shaderColor[3] = a; }
}
