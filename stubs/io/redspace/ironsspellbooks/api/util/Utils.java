// Stand-in for Iron's Spells 'n Spellbooks's Utils: only the members this mod calls.
package io.redspace.ironsspellbooks.api.util;

import java.util.Comparator;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Utils {
    public static String stringTruncation(double f, int places) {
        if (f == Math.floor(f)) return Integer.toString((int) f);
        double n = Math.pow(10, places);
        return Double.toString(Math.round(f * n) / n);
    }
    public static HitResult raycastForEntity(Level level, Entity origin, float distance, boolean checkForBlocks) { return raycastForEntity(level, origin, distance, checkForBlocks, 0); }
    // Ray from the eyes along the look: the nearest living entity whose (inflated) box it crosses, else the level's block clip
    public static HitResult raycastForEntity(Level level, Entity origin, float distance, boolean checkForBlocks, float bbInflation) {
        Vec3 start = origin.m_146892_(), end = origin.m_20154_().m_82541_().m_82490_(distance).m_82549_(start);
        HitResult block = level.m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, origin));
        Vec3 stop = checkForBlocks ? block.m_82450_() : end;
        return level.m_6249_(origin, origin.m_20191_().m_82369_(stop.m_82546_(start)).m_82400_(1 + bbInflation), e -> e instanceof LivingEntity && e.m_6084_()).stream()
                .flatMap(e -> e.m_20191_().m_82400_(bbInflation).m_82371_(start, stop).map(p -> (HitResult) new EntityHitResult(e, p)).stream())
                .min(Comparator.comparingDouble(h -> h.m_82450_().m_82557_(start))).orElse(block);
    }
}
