// Stand-in for Minecraft 1.20.1's ProjectileUtil: what an entity's next move hits (the first block by clip, or the nearest entity whose box the move crosses).
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;

public final class ProjectileUtil {
    public static HitResult m_278158_(Entity e, Predicate<Entity> canHit) {
        Vec3 from = e.m_20182_(), to = from.m_82549_(e.m_20184_());
        HitResult block = e.m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, e));
        if (block.m_6662_() != HitResult.Type.MISS) to = block.m_82450_();
        EntityHitResult hit = m_37304_(e.m_9236_(), e, from, to, e.m_20191_().m_82369_(e.m_20184_()).m_82400_(1), canHit);
        return hit != null ? hit : block;
    }
    public static EntityHitResult m_37304_(Level level, Entity self, Vec3 from, Vec3 to, AABB box, Predicate<Entity> canHit) {
        double best = Double.MAX_VALUE; Entity found = null;
        for (Entity o : level.m_6249_(self, box, canHit)) {
            java.util.Optional<Vec3> p = o.m_20191_().m_82400_(0.3).m_82371_(from, to);
            if (p.isPresent() && from.m_82557_(p.get()) < best) { best = from.m_82557_(p.get()); found = o; }
        }
        return found == null ? null : new EntityHitResult(found);
    }
}
