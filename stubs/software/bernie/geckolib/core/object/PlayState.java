// Stand-in for GeckoLib 4's PlayState: only the members this mod calls.
package software.bernie.geckolib.core.object;

public enum PlayState {
    CONTINUE, STOP;
}
