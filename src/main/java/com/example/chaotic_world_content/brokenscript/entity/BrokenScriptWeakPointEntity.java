/*
 * Floating hitbox that forwards hits to a phase-2 boss referenced by UUID. On each server tick it
 * looks up the owner, discards itself if the owner is missing, dead or not in its active phase,
 * and otherwise teleports 8 blocks above the owner and emits particles. setOwner must be called
 * after spawning, or the first server tick removes it. Damage never reaches its own health: it is
 * either tripled into hurtThroughCore when the attacker is inside the owner's storm, or passed
 * unchanged to the owner's normal hurt.
 */
package com.example.chaotic_world_content.brokenscript.entity;

import com.example.chaotic_world_content.brokenscript.BrokenScriptRegistry;

import java.util.UUID;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class BrokenScriptWeakPointEntity extends Monster {
    private UUID ownerId;

    public BrokenScriptWeakPointEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        // Disables AI and gravity, so the entity only moves by the teleport in the tick method.
        this.m_21557_(true);
        this.m_20242_(true);
        this.f_19794_ = true;
        this.f_19811_ = true;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // The 1024 max health is never reduced through the overridden hurt method, because that
        // method never calls super.
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 1024.0D).m_22268_(Attributes.f_22278_, 1.0D);
    }

    public void setOwner(BrokenScriptPhase2Entity owner) {
        this.ownerId = owner.m_20148_();
    }

    public BrokenScriptPhase2Entity getOwnerBoss() {
        // Returns null on the client or before an owner is set, which leads the callers to discard
        // the entity or refuse the damage.
        if (ownerId == null || !(m_9236_() instanceof ServerLevel level)) return null;
        Entity entity = level.m_8791_(ownerId);
        return entity instanceof BrokenScriptPhase2Entity boss ? boss : null;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        m_20334_(0.0D, 0.0D, 0.0D);
        if (m_9236_().f_46443_) return;

        BrokenScriptPhase2Entity owner = getOwnerBoss();
        if (owner == null || !owner.m_6084_() || !owner.isActivePhase()) {
            m_146870_();
            return;
        }
        // Re-anchored every tick, so the weak point follows the boss with no motion of its own.
        m_6021_(owner.m_20185_(), owner.m_20186_() + 8.0D, owner.m_20189_());
        if (m_9236_() instanceof ServerLevel level && f_19797_ % 2 == 0) {
            level.m_8767_(BrokenScriptRegistry.GLITCH_PARTICLE.get(), m_20185_(), m_20186_() + 0.8D, m_20189_(), 3, 0.7D, 1.0D, 0.7D, 0.025D);
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Clients report a hit as accepted without doing anything; the real handling happens on
        // the server.
        if (m_9236_().f_46443_) return true;
        BrokenScriptPhase2Entity owner = getOwnerBoss();
        // Damage caused directly or indirectly by the owner is refused, so the boss cannot hit
        // itself through its weak point.
        if (owner == null || source.m_7639_() == owner || source.m_7640_() == owner) return false;
        // A living attacker inside the storm deals triple damage to the core: 10 damage becomes
        // 30.
        if (source.m_7639_() instanceof LivingEntity attacker && owner.isInsideStorm(attacker)) {
            owner.hurtThroughCore(source, amount * 3.0F);
            m_5496_(BrokenScriptRegistry.BROKEN_SCRIPT_HURT.get(), 0.38F, 1.35F);
            return true;
        }
        // Otherwise the exact amount goes to the owner's normal hurt, and its result is returned.
        return owner.m_6469_(source, amount);
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only written when an owner exists; on load, a missing key leaves ownerId null.
        if (ownerId != null) tag.m_128362_("Owner", ownerId);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("Owner")) ownerId = tag.m_128342_("Owner");
    }
}
