/*
 * A hostile clone mob with fixed attributes that remembers its owner only as a UUID and looks the
 * owner up through the server level whenever needed. Where f_46443_ is true it only spawns glitch
 * particles. Otherwise it counts lifeTime down, and when that runs out it heals a living owner and
 * removes itself. If it is killed by a source with an attacking or direct entity, it damages its
 * owner instead. Owner and remaining lifetime are stored in the entity tag, so both are kept when
 * the entity is saved and reloaded.
 */
package com.example.chaotic_world_content.brokenscript.entity;

import com.example.chaotic_world_content.brokenscript.BrokenScriptRegistry;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class CorruptedCloneEntity extends Monster {
    /**
     * Null until setOwner or a loaded Owner tag fills it in. While it is null, getOwner returns
     * null and both the expiry heal and the death backlash are skipped.
     */
    private UUID ownerId;
    /**
     * Goes down by one on each m_8119_ call where f_46443_ is false. 1200 is also the fallback
     * used when a loaded tag has no LifeTime.
     */
    private int lifeTime = 1200;

    public CorruptedCloneEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
            .m_22268_(Attributes.f_22276_, 1000)
            .m_22268_(Attributes.f_22279_, 0.4)
            .m_22268_(Attributes.f_22281_, 15);
    }

    public void setOwner(LivingEntity owner) {
        this.ownerId = owner.m_20148_();
    }

    private LivingEntity getOwner() {
        // The lookup works only on a ServerLevel. It also yields null when no entity with that
        // UUID is found or the entity found is not a LivingEntity.
        if (ownerId != null && m_9236_() instanceof ServerLevel serverLevel) {
            Entity owner = serverLevel.m_8791_(ownerId);
            return owner instanceof LivingEntity living ? living : null;
        }
        return null;
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.2, false));
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 1.0));
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) {
            for (int i = 0; i < 3; i++) {
                m_9236_().m_7106_(BrokenScriptRegistry.GLITCH_PARTICLE.get(),
                    m_20185_() + f_19796_.m_188500_() - 0.5,
                    m_20186_() + f_19796_.m_188500_() * 2.0,
                    m_20189_() + f_19796_.m_188500_() - 0.5, 0, 0, 0);
            }
            return;
        }

        // This is a post-decrement, so the check sees the old value. A clone starting at 1200
        // passes the values 1200 down to 1 and expires on its 1201st server-side call, when it
        // sees 0.
        if (lifeTime-- <= 0) {
            LivingEntity owner = getOwner();
            // A dead or missing owner gets nothing, but the clone is still removed.
            if (owner != null && owner.m_6084_()) {
                // A BrokenScriptEntity owner gets a flat 250 through healScriptHealth. Any other
                // owner gets 5% of m_21233_, so an owner with 20 gets 1.
                if (owner instanceof BrokenScriptEntity boss) {
                    boss.healScriptHealth(250.0F);
                } else {
                    owner.m_5634_(owner.m_21233_() * 0.05F);
                }
            }
            m_146870_();
        }
    }

    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        // Only deaths credited to an entity hurt the owner. A death where both m_7639_ and m_7640_
        // are null causes no backlash.
        if (!m_9236_().f_46443_ && (source.m_7639_() != null || source.m_7640_() != null)) {
            LivingEntity owner = getOwner();
            if (owner != null && owner.m_6084_()) {
                // A boss owner takes a flat 100. Any other owner takes 2% of m_21233_, so an owner
                // with 20 takes 0.4.
                float damage = owner instanceof BrokenScriptEntity
                    ? 100.0F
                    : owner.m_21233_() * 0.02F;
                owner.m_6469_(m_9236_().m_269111_().m_269425_(), damage);
            }
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (ownerId != null) tag.m_128362_("Owner", ownerId);
        tag.m_128405_("LifeTime", lifeTime);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A missing Owner key clears ownerId, so the loaded clone is ownerless instead of keeping
        // an owner from before the load.
        ownerId = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        lifeTime = tag.m_128441_("LifeTime") ? tag.m_128451_("LifeTime") : 1200;
    }
}
