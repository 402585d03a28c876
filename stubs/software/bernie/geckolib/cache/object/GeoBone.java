// Stand-in for GeckoLib 4's GeoBone: only the members this mod calls.
package software.bernie.geckolib.cache.object;

public class GeoBone {
    private final String name;
    public final float[] box;
    private boolean hidden;
    public GeoBone(String name, float[] box) { this.name = name; this.box = box; }
    public String getName() { return name; }
    public boolean isHidden() { return hidden; }
    public void setHidden(boolean hidden) { this.hidden = hidden; }
}
