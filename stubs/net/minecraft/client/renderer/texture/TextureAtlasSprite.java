// Stand-in for Minecraft 1.20.1's TextureAtlasSprite: only the members this mod calls.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
    public TextureAtlasSprite(ResourceLocation name) { }
}
