// Stand-in for GeckoLib 4's BakedGeoModel: only the members this mod calls.
package software.bernie.geckolib.cache.object;

import java.util.List;
import java.util.Optional;

public record BakedGeoModel(List<GeoBone> topLevelBones) {
    public Optional<GeoBone> getBone(String name) { return topLevelBones.stream().filter(b -> b.getName().equals(name)).findFirst(); }
}
