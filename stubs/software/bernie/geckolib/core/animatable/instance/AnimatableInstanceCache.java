// Stand-in for GeckoLib 4's AnimatableInstanceCache: only the members this mod calls.
package software.bernie.geckolib.core.animatable.instance;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimatableInstanceCache {
    public AnimatableInstanceCache(GeoAnimatable animatable) { }
}
