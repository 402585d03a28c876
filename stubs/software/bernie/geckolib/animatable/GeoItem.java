// Stand-in for GeckoLib 4's GeoItem: only the members this mod calls.
package software.bernie.geckolib.animatable;

public interface GeoItem extends software.bernie.geckolib.core.animatable.GeoAnimatable {
}
