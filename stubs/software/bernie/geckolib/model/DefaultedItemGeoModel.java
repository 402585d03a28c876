// Stand-in for GeckoLib 4's DefaultedItemGeoModel: only the members this mod calls.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;

public class DefaultedItemGeoModel<T extends net.minecraft.world.item.Item & software.bernie.geckolib.core.animatable.GeoAnimatable> extends software.bernie.geckolib.model.GeoModel<T> {
    private final ResourceLocation path;
    public DefaultedItemGeoModel(ResourceLocation assetSubpath) { path = assetSubpath; }
    private ResourceLocation at(String prefix, String suffix) { return new ResourceLocation(path.m_135827_(), prefix + path.m_135815_() + suffix); }
    public ResourceLocation getModelResource(T animatable) { return at("geo/item/", ".geo.json"); }
    public ResourceLocation getTextureResource(T animatable) { return at("textures/item/", ".png"); }
}
