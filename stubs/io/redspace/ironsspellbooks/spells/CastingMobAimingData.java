// Stand-in for Iron's Spells 'n Spellbooks's CastingMobAimingData: only the members this mod calls.
package io.redspace.ironsspellbooks.spells;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class CastingMobAimingData implements io.redspace.ironsspellbooks.api.spells.ICastData {
    public Vec3 aimPosition;
    // aims at the target's chest, lerping from the last aim by the given factor
    public void updateAim(LivingEntity target, float lerp) {
        Vec3 p = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0);
        aimPosition = aimPosition == null ? p : aimPosition.m_82549_(p.m_82546_(aimPosition).m_82490_(lerp));
    }
}
