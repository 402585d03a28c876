// Stand-in for Mojang's libraries (Minecraft 1.20.1)'s RenderSystem: only the members this mod calls.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public class RenderSystem {
    public static Thread renderThread;
    public static final float[] shaderColor = {1, 1, 1, 1};
    public static final Map<Integer, ResourceLocation> shaderTextures = new HashMap<>();
    public static boolean isOnRenderThread() { return Thread.currentThread() == renderThread; }
    /**
     * These state calls do nothing here; in Minecraft they set OpenGL blend, depth and shader
     * state.
     */
    public static void enableBlend() { }
    public static void disableBlend() { }
    public static void defaultBlendFunc() { }
    public static void blendFunc(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst) { }
    public static void enableDepthTest() { }
    public static void disableDepthTest() { }
    public static void depthMask(boolean mask) { }
    public static void setShader(Supplier<?> s) { }
    public static void setShaderTexture(int unit, ResourceLocation texture) { shaderTextures.put(unit, texture); }
    public static void setShaderColor(float r, float g, float b, float a) { shaderColor[0] = r; shaderColor[1] = g; shaderColor[2] = b; shaderColor[3] = a; }
}
