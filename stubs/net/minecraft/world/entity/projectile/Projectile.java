// Stand-in for Minecraft 1.20.1's Projectile: owner, shooting, hit dispatch, and its flight step (move, hit what the move crosses, drag, gravity).
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;

public abstract class Projectile extends net.minecraft.world.entity.Entity {
    private UUID ownerUUID;
    private Entity cachedOwner;
    private boolean leftOwner;
    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }
    public void m_5602_(Entity owner) { if (owner != null) { ownerUUID = owner.m_20148_(); cachedOwner = owner; } }
    public Entity m_19749_() {
        if (cachedOwner != null && !cachedOwner.m_213877_()) return cachedOwner;
        return ownerUUID != null && m_9236_() instanceof ServerLevel l ? cachedOwner = l.m_8791_(ownerUUID) : null;
    }
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 v = new Vec3(x, y, z).m_82541_().m_82520_(spread(inaccuracy), spread(inaccuracy), spread(inaccuracy)).m_82490_(velocity);
        m_20256_(v);
        m_146922_((float) Math.toDegrees(Math.atan2(v.f_82479_, v.f_82481_))); m_146926_((float) Math.toDegrees(Math.atan2(v.f_82480_, Math.sqrt(v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_))));
        f_19859_ = m_146908_(); f_19860_ = m_146909_();
    }
    private double spread(float inaccuracy) { return (f_19796_.m_188500_() - f_19796_.m_188500_()) * 0.0172275 * inaccuracy; }
    protected boolean m_5603_(Entity e) { return e.m_6087_() && e.m_6084_() && (leftOwner || e != m_19749_()); }
    protected void m_6532_(HitResult r) {
        if (r.m_6662_() == HitResult.Type.ENTITY) m_5790_((EntityHitResult) r);
        else if (r.m_6662_() == HitResult.Type.BLOCK) m_8060_((BlockHitResult) r);
    }
    protected void m_5790_(EntityHitResult r) { }
    protected void m_8060_(BlockHitResult r) { }
    protected void flight(double drag, double gravity) {
        Entity owner = m_19749_();
        if (!leftOwner) leftOwner = owner == null || !m_20191_().m_82369_(m_20184_()).m_82400_(1).m_82381_(owner.m_20191_());
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        // Forge first posts a cancellable ProjectileImpactEvent before this dispatch, while this
        // stub calls the hit handler directly.
        if (hit.m_6662_() != HitResult.Type.MISS) m_6532_(hit);
        if (m_213877_()) return;
        Vec3 v = m_20184_();
        m_6034_(m_20185_() + v.f_82479_, m_20186_() + v.f_82480_, m_20189_() + v.f_82481_);
        // The given drag applies everywhere, whereas Minecraft's arrows slow with 0.6 instead in
        // water.
        m_20334_(v.f_82479_ * drag, v.f_82480_ * drag - (m_20068_() ? 0 : gravity), v.f_82481_ * drag);
    }
}
