// Stand-in for GeckoLib 4's AnimatableManager: only the members this mod calls.
package software.bernie.geckolib.core.animation;

public class AnimatableManager<T extends software.bernie.geckolib.core.animatable.GeoAnimatable> {
    public static class ControllerRegistrar {
        public ControllerRegistrar add(AnimationController<?>... controllers) { return this; }
    }
}
