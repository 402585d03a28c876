// Stand-in for GeckoLib 4's AnimatableInstanceCache: only the members this mod calls.
package software.bernie.geckolib.core.animatable.instance;

import java.util.HashMap;
import java.util.Map;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;

public class AnimatableInstanceCache {
    protected final GeoAnimatable animatable;
    private final Map<Long, AnimatableManager<?>> managers = new HashMap<>();
    public AnimatableInstanceCache(GeoAnimatable animatable) { this.animatable = animatable; }
    public AnimatableManager<?> getManagerForId(long uniqueId) { return managers.computeIfAbsent(uniqueId, id -> new AnimatableManager<>(animatable)); }
}
