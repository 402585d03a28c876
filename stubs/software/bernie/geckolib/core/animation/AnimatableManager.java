// Stand-in for GeckoLib 4's AnimatableManager: only the members this mod calls.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;

public class AnimatableManager<T extends software.bernie.geckolib.core.animatable.GeoAnimatable> {
    private final List<AnimationController<?>> controllers = new ArrayList<>();
    public AnimatableManager(software.bernie.geckolib.core.animatable.GeoAnimatable animatable) { animatable.registerControllers(new ControllerRegistrar(controllers)); }
    public List<AnimationController<?>> getAnimationControllers() { return controllers; }
    public static class ControllerRegistrar {
        private final List<AnimationController<?>> controllers;
        public ControllerRegistrar(List<AnimationController<?>> controllers) { this.controllers = controllers; }
        public ControllerRegistrar add(AnimationController<?>... controllers) { this.controllers.addAll(List.of(controllers)); return this; }
    }
}
