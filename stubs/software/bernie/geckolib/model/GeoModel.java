// Stand-in for GeckoLib 4's GeoModel: only the members this mod calls.
package software.bernie.geckolib.model;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;

public abstract class GeoModel<T extends software.bernie.geckolib.core.animatable.GeoAnimatable> {
    private final Map<ResourceLocation, BakedGeoModel> baked = new HashMap<>();
    public abstract ResourceLocation getModelResource(T animatable);
    public abstract ResourceLocation getTextureResource(T animatable);
    public abstract ResourceLocation getAnimationResource(T animatable);
    public BakedGeoModel getBakedModel(ResourceLocation location) {
        return baked.computeIfAbsent(location, l -> new BakedGeoModel(Stream.of("armorHead", "armorBody", "armorRightArm", "armorLeftArm", "armorRightLeg", "armorLeftLeg", "armorRightBoot", "armorLeftBoot")
                .map(name -> new GeoBone(name, new float[] {-0.25F, 0, -0.25F, 0.25F, 0.5F, 0.25F})).toList()));
    }
}
