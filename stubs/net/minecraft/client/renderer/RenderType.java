// Stand-in for Minecraft 1.20.1's RenderType: only the members this mod calls.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/**
 * Holds only a name and texture, unlike Minecraft's, which also carries vertex format and draw
 * state.
 */
public record RenderType(String name, ResourceLocation texture) {
    public static RenderType m_110504_() { return new RenderType("lines", null); }
    public static RenderType m_110446_(ResourceLocation texture) { return new RenderType("entity_solid", texture); }
    public static RenderType m_110458_(ResourceLocation texture) { return new RenderType("entity_cutout_no_cull", texture); }
    public static RenderType m_110431_(ResourceLocation texture) { return new RenderType("armor_cutout_no_cull", texture); }
    public static RenderType m_234338_(ResourceLocation texture) { return new RenderType("entity_translucent_emissive", texture); }
    public static RenderType m_110484_() { return new RenderType("armor_entity_glint", null); }
}
