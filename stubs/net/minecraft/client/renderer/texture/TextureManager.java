// Stand-in for Minecraft 1.20.1's TextureManager: only the members this mod calls.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    public final Map<ResourceLocation, AbstractTexture> textures = new HashMap<>();
    public void m_118495_(ResourceLocation location, AbstractTexture texture) { AbstractTexture old = textures.put(location, texture); if (old != null && old != texture) old.close(); }
    /**
     * Unregistered locations give null; Minecraft creates and registers a texture.
     */
    public AbstractTexture m_118506_(ResourceLocation location) { return textures.get(location); }
}
