// Stand-in for GeckoLib 4's AnimationController: only the members this mod calls.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends software.bernie.geckolib.core.animatable.GeoAnimatable> {
    public AnimationController(T animatable, int transitionTickTime, AnimationStateHandler<T> handler) { this(animatable, "base_controller", transitionTickTime, handler); }
    /**
     * Discards its arguments, so the handler never runs, unlike in GeckoLib.
     */
    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> handler) { }
    @FunctionalInterface public interface AnimationStateHandler<A extends software.bernie.geckolib.core.animatable.GeoAnimatable> { PlayState handle(AnimationState<A> state); }
}
