// Stand-in for GeckoLib 4's GeoModel: only the members this mod calls.
package software.bernie.geckolib.model;

import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.StreamSupport;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;

public abstract class GeoModel<T extends software.bernie.geckolib.core.animatable.GeoAnimatable> {
    private final Map<ResourceLocation, BakedGeoModel> baked = new HashMap<>();
    public abstract ResourceLocation getModelResource(T animatable);
    public abstract ResourceLocation getTextureResource(T animatable);
    // the bones of the .geo.json in the client's resources, as GeckoLib's cache bakes it; a missing file throws, as in GeckoLib
    public BakedGeoModel getBakedModel(ResourceLocation location) {
        return baked.computeIfAbsent(location, l -> Minecraft.m_91087_().m_91098_().m_213713_(l).map(r -> {
            try (InputStreamReader in = new InputStreamReader(r.m_215507_())) {
                return new BakedGeoModel(StreamSupport.stream(JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject().getAsJsonArray("bones").spliterator(), false)
                        .map(bone -> new GeoBone(bone.getAsJsonObject().get("name").getAsString())).toList());
            } catch (java.io.IOException e) { throw new IllegalStateException(e); }
        }).orElseThrow(() -> new IllegalStateException("Unable to find model " + l)));
    }
}
