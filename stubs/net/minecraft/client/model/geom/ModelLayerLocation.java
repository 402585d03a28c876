// Stand-in for Minecraft 1.20.1's ModelLayerLocation: only the members this mod calls.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public record ModelLayerLocation(ResourceLocation model, String layer) {
    public String toString() { return model + "#" + layer; }
}
