/*
 * Carries a synced block state whose own tick logic is idle until launched. Before launch a holder
 * places it with setOrbitPosition, which zeroes its motion on each call; launchAt then gives it a
 * fixed-speed velocity toward a target. After launch each server tick sweeps the stretch it is
 * about to cover for a living entity other than its owner, damages the first one found and
 * discards itself. If nothing is hit it moves on, and it is discarded inside a block or once its
 * flight passes 100 ticks. Calling configureSpell beforehand switches the hit to that spell's
 * damage source.
 */
package com.example.chaotic_world_content.brokenscript.entity;

import com.example.chaotic_world_content.brokenscript.BrokenScriptRegistry;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.damage.DamageSources;

import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

// A block torn out of the ground: held in orbit by its holder, then launched at a target it hurts on impact.
public class CorruptedBlockProjectileEntity extends Entity {
    private static final EntityDataAccessor<BlockState> BLOCK_STATE = SynchedEntityData.m_135353_(CorruptedBlockProjectileEntity.class, EntityDataSerializers.f_268618_);
    private static final double LAUNCH_SPEED = 1.4;
    private UUID ownerId;
    /**
     * Used when configureSpell is never called or a save lacks the key; the phase-one test expects
     * the player's losses to be multiples of 6.
     */
    private float impactDamage = 6.0F;
    private ResourceLocation sourceSpell;
    private boolean launched;
    /**
     * Counted only on ticks that move the block; the check discards it when the count reaches 101,
     * so an unobstructed flight lasts 101 moves.
     */
    private int flightTicks;

    public CorruptedBlockProjectileEntity(EntityType<CorruptedBlockProjectileEntity> type, Level level) {
        super(type, level);
        m_20242_(true);
    }

    public CorruptedBlockProjectileEntity(Level level, LivingEntity owner, BlockState state) {
        this(BrokenScriptRegistry.CORRUPTED_BLOCK_PROJECTILE.get(), level);
        this.ownerId = owner.m_20148_();
        setBlockState(state);
        m_20219_(owner.m_20182_());
    }

    public void setBlockState(BlockState state) {
        this.f_19804_.m_135381_(BLOCK_STATE, state);
    }

    public BlockState getBlockState() {
        return this.f_19804_.m_135370_(BLOCK_STATE);
    }

    public void configureSpell(AbstractSpell spell, float damage) {
        this.sourceSpell = spell.getSpellResource();
        this.impactDamage = damage;
    }

    public boolean isOwnedBy(UUID id) {
        return id != null && id.equals(this.ownerId);
    }

    /**
     * Ignored after launch, so a holder that keeps calling it cannot pull a thrown block back. The
     * zeroed motion is also what lets the phase-two test pick out launched blocks by their speed
     * of 1.4.
     */
    public void setOrbitPosition(Vec3 position, float yawDegrees) {
        if (this.launched) return;
        m_20242_(true);
        m_20256_(Vec3.f_82478_);
        m_6034_(position.f_82479_, position.f_82480_, position.f_82481_);
        m_146922_(yawDegrees);
    }

    public void launchAt(LivingEntity target) {
        this.launched = true;
        this.flightTicks = 0;
        // Aims at the target's mid-height. A block at (0, 5, 0) and a 1.8-high target at (0, 0, 3)
        // give an aim of (0, -4.1, 3), about 5.08 long, so the velocity comes to about (0, -1.13,
        // 0.83).
        Vec3 aim = target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.5, 0.0).m_82546_(m_20182_());
        m_20256_(aim.m_82541_().m_82490_(LAUNCH_SPEED));
        this.f_19864_ = true;
    }

    /**
     * While some health remains it is lowered directly with m_21153_, so a 20-health target hit
     * for 6 drops to 14 with no damage call at all. An amount that leaves 0 or less goes through
     * m_6469_ with Float.MAX_VALUE instead, and dead targets are left alone.
     */
    public static void dealAbsoluteDamage(LivingEntity target, float amount) {
        if (!target.m_6084_()) return;
        float health = target.m_21223_() - amount;
        if (health > 0.0F) target.m_21153_(health);
        else target.m_6469_(target.m_269291_().m_287172_(), Float.MAX_VALUE);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(BLOCK_STATE, Blocks.f_50016_.m_49966_());
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_ || !this.launched) return;
        Vec3 from = m_20182_();
        Vec3 to = from.m_82549_(m_20184_());
        // Looked up by UUID on every tick, and null when the owner is not in this level; the cast
        // holds because client levels have already returned above.
        Entity owner = this.ownerId == null ? null : ((ServerLevel) m_9236_()).m_8791_(this.ownerId);
        // The box spans the whole move plus 0.3 on each side, so a target anywhere along this
        // tick's path is found before the block moves. When ownerId is null the filter excludes
        // nobody.
        for (LivingEntity hit : m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82369_(m_20184_()).m_82400_(0.3), e -> e.m_6084_() && !e.m_20148_().equals(this.ownerId))) {
            // The spell path needs both a spell id and a loaded owner; otherwise a plain source is
            // built with the owner, which may be null.
            if (this.sourceSpell != null && owner != null) {
                AbstractSpell spell = SpellRegistry.getSpell(this.sourceSpell);
                DamageSources.applyDamage(hit, this.impactDamage, spell.getDamageSource(this, owner));
            } else {
                hit.m_6469_(m_269291_().m_269390_(this, owner), this.impactDamage);
            }
            m_146870_();
            return;
        }
        m_6034_(to.f_82479_, to.f_82480_, to.f_82481_);
        if (!m_9236_().m_8055_(m_20183_()).m_60795_() || ++this.flightTicks > 100) m_146870_();
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Each key is optional, and anything missing keeps the constructor's value, such as 6
        // damage and the default block state from m_8097_.
        if (tag.m_128403_("Owner")) this.ownerId = tag.m_128342_("Owner");
        if (tag.m_128441_("ImpactDamage")) this.impactDamage = tag.m_128457_("ImpactDamage");
        if (tag.m_128441_("SourceSpell")) this.sourceSpell = ResourceLocation.m_135820_(tag.m_128461_("SourceSpell"));
        if (tag.m_128441_("BlockState")) setBlockState(NbtUtils.m_247651_(m_9236_().m_246945_(Registries.f_256747_), tag.m_128469_("BlockState")));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (this.ownerId != null) tag.m_128362_("Owner", this.ownerId);
        tag.m_128350_("ImpactDamage", this.impactDamage);
        if (this.sourceSpell != null) tag.m_128359_("SourceSpell", this.sourceSpell.toString());
        tag.m_128365_("BlockState", NbtUtils.m_129202_(getBlockState()));
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}
