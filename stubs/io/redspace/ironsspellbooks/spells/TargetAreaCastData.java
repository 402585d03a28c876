// Stand-in for Iron's Spells 'n Spellbooks's TargetAreaCastData: only the members this mod calls.
package io.redspace.ironsspellbooks.spells;

import net.minecraft.world.phys.Vec3;

public class TargetAreaCastData implements io.redspace.ironsspellbooks.api.spells.ICastData {
    private final Vec3 center;
    public TargetAreaCastData(Vec3 center) { this.center = center; }
    public Vec3 getCenter() { return center; }
}
