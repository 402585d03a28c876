/*
 * Runs a multi-stage flying boss entirely from its own update method, which dispatches on a synced
 * STATE value through explosion, bait, gather, active and death stages, with a synced STATE_TICKS
 * counter that resets on each switch. In the active stage it pulls world blocks into an orbiting
 * list, throws them at targets, fires timed special volleys and keeps a separate weak-point entity
 * alive. Players who touch its body are held inside a storm that is tracked through keys in their
 * persistent data. Lethal damage starts a long death sequence instead of killing outright, and
 * only its last step lets the real death go through.
 */
package com.example.chaotic_world_content.brokenscript.entity;

import com.example.chaotic_world_content.brokenscript.BrokenScriptCloneManager;
import com.example.chaotic_world_content.brokenscript.BrokenScriptRegistry;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class BrokenScriptPhase2Entity extends Monster {
    /**
     * Matches the sum of the two amounts set in the constructor and finishTransformation (1024 +
     * 8976 = 10000), so the boss bar fraction in tickActive starts at 1.0.
     */
    public static final float SCRIPT_MAX_HEALTH = 10000.0F;
    public static final float SCRIPT_DEFENSE = 1000.0F;

    public static final int STATE_EXPLOSION = 0;
    public static final int STATE_BAIT = 1;
    public static final int STATE_GATHER = 2;
    public static final int STATE_ACTIVE = 3;
    public static final int STATE_DEATH = 4;

    /**
     * The four death stages run back to back, so DEATH_TOTAL_TICKS is 200 + 100 + 60 + 100 = 460
     * counted ticks of the death state.
     */
    public static final int DEATH_DETACH_TICKS = 200;
    public static final int DEATH_GROUND_SHAKE_TICKS = 100;
    public static final int DEATH_STILL_TICKS = 60;
    public static final int DEATH_GLITCH_TICKS = 100;
    public static final int DEATH_TOTAL_TICKS = DEATH_DETACH_TICKS + DEATH_GROUND_SHAKE_TICKS + DEATH_STILL_TICKS + DEATH_GLITCH_TICKS;

    /**
     * These names are used as keys in a player's persistent data, so storm membership stays on the
     * player, not on this entity.
     */
    public static final String INSIDE_STORM = "BielGGInsideBrokenScriptStorm";
    public static final String INSIDE_PREVIOUS_GRAVITY = "BielGGStormPreviousNoGravity";
    public static final String STORM_ENTRY_TICK = "BielGGStormEntryTick";
    /**
     * Holds this boss's tick count at which the player may enter again, written by ejectFromStorm
     * as the current count plus 60.
     */
    public static final String STORM_REENTRY_COOLDOWN = "QuillonStormReentryCooldown";

    /**
     * Caps orbitingBlocks; pullBlockIntoStorm refuses new blocks once the list holds 1000 entries.
     */
    private static final int MAX_COLLECTED_BLOCKS = 1000;
    /**
     * The storm body is a vertical cylinder around this entity: 22.5 blocks of horizontal radius,
     * from 20 below to 20 above its Y.
     */
    private static final double STORM_ENTRY_RADIUS = 22.5D;
    private static final double STORM_ENTRY_BOTTOM = -20.0D;
    private static final double STORM_ENTRY_TOP = 20.0D;
    /**
     * Both values are synced entity data, so the client can read the stage and its progress, for
     * example for getGatherProgress and the size in m_6972_.
     */
    private static final EntityDataAccessor<Integer> STATE = SynchedEntityData.m_135353_(BrokenScriptPhase2Entity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> STATE_TICKS = SynchedEntityData.m_135353_(BrokenScriptPhase2Entity.class, EntityDataSerializers.f_135028_);
    /**
     * Kept hidden until the active stage; m_7378_ recomputes its visibility from the loaded state.
     */
    private final ServerBossEvent bossBar = new ServerBossEvent(
            Component.m_237113_("THE_BR0K3N_SCRIPT // OVERWRITE").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD),
            BossEvent.BossBarColor.PURPLE,
            BossEvent.BossBarOverlay.NOTCHED_10
    );
    /**
     * Order matters: orbitCollectedBlocks uses each block's list index for its orbit slot, and
     * launchCollectedBlocks always takes from the front.
     */
    private final List<CorruptedBlockProjectileEntity> orbitingBlocks = new ArrayList<>();
    /**
     * Players thrown while the gather stage starts, keyed by UUID so they can be looked up again
     * each update and have their gravity flag restored later.
     */
    private final Map<UUID, ThrownVictim> thrownVictims = new HashMap<>();
    /**
     * Set by setInitialTarget and overwritten by acquireRenderedTarget with whichever target it
     * last picked, so it serves as the fallback target.
     */
    private UUID initialTargetId;
    private UUID weakPointId;
    private int specialAttack;
    private int specialTicks;
    /**
     * Counted down only while no special attack runs; starting at 120 means the first special
     * begins after about 121 active updates.
     */
    private int specialCooldown = 120;
    /**
     * The Y the bait stage bobs around, captured when the explosion stage ends or setInitialTarget
     * is called.
     */
    private double baitBaseY;
    private UUID deathKillerId;
    /**
     * Set only by finishDeathSequence; it makes the second call to m_6667_ perform the real death
     * instead of restarting the sequence.
     */
    private boolean finalizingDeath;

    public BrokenScriptPhase2Entity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        // The entity always flies: gravity is switched off here and again on every update in
        // m_8119_.
        this.f_21342_ = new FlyingMoveControl(this, 20, false);
        this.m_21530_();
        this.m_20242_(true);
        this.f_19811_ = true;
        // 1024 plus 8976 gives the 10000 combined pool that getScriptHealth reads.
        this.m_21153_(1024.0F);
        this.m_7911_(8976.0F);
        this.bossBar.m_8321_(false);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 1024.0D).m_22268_(Attributes.f_22279_, 0.65D).m_22268_(Attributes.f_22280_, 0.85D).m_22268_(Attributes.f_22277_, 500.0D).m_22268_(Attributes.f_22281_, 16.0D).m_22268_(Attributes.f_22278_, 1.0D);
    }

    /**
     * Every new entity starts in STATE_EXPLOSION with a zero counter.
     */
    @Override protected void m_8097_() { super.m_8097_(); this.f_19804_.m_135372_(STATE, STATE_EXPLOSION); this.f_19804_.m_135372_(STATE_TICKS, 0); }
    @Override protected void m_8099_() {
        // Both goals filter through isValidTarget, which rejects everything outside the active
        // stage, so these goals find nothing until the transformation finishes.
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, 1, false, false, this::isValidTarget));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, LivingEntity.class, 1, false, false, this::isValidTarget));
        this.f_21346_.m_25352_(3, new HurtByTargetGoal(this));
    }

    /**
     * The bait height is recorded even when target is null, so the entity bobs around wherever it
     * was when this was called.
     */
    public void setInitialTarget(LivingEntity target) { if (target != null) { this.initialTargetId = target.m_20148_(); this.m_6710_(target); } this.baitBaseY = this.m_20186_(); }
    public int getTransformationState() { return this.f_19804_.m_135370_(STATE); }
    public int getTransformationTicks() { return this.f_19804_.m_135370_(STATE_TICKS); }
    public boolean isActivePhase() { return this.getTransformationState() == STATE_ACTIVE; }
    public boolean isDeathSequence() { return this.getTransformationState() == STATE_DEATH; }
    public float getDeathDetachProgress() { return this.isDeathSequence() ? Math.min(1.0F, this.getTransformationTicks() / (float) DEATH_DETACH_TICKS) : 0.0F; }
    /**
     * Reaches 1.0 after 200 ticks of the current state; tickGather ends the transformation at that
     * same count.
     */
    public float getGatherProgress() { return Math.min(1.0F, this.getTransformationTicks() / 200.0F); }
    /**
     * Resetting STATE_TICKS here means each stage counts from zero, and the size is recomputed
     * because m_6972_ depends on the state.
     */
    private void setState(int state) { this.f_19804_.m_135381_(STATE, state); this.f_19804_.m_135381_(STATE_TICKS, 0); this.m_6210_(); }
    /**
     * During gathering the size grows linearly from 1.2 wide and 1.8 tall (p = 0 gives 1.0 wide)
     * to 42 by 36, the same as the active size; at p = 0.5 it is 21.5 by 18.9.
     */
    @Override public EntityDimensions m_6972_(Pose pose) { int state = this.getTransformationState(); if (state == STATE_ACTIVE || state == STATE_DEATH) return EntityDimensions.m_20395_(7.0F * 6.0F, 6.0F * 6.0F); if (state == STATE_GATHER) { float p = this.getGatherProgress(); return EntityDimensions.m_20395_(1.0F + 41.0F * p, 1.8F + 34.2F * p); } return EntityDimensions.m_20395_(1.2F, 1.8F); }

    /**
     * The state machine advances only when the level's f_46443_ flag is false, and the counter is
     * bumped before dispatch, so each stage handler first sees a count of 1; an unknown state
     * falls back to STATE_EXPLOSION.
     */
    @Override public void m_8119_() { super.m_8119_(); if (this.m_9236_().f_46443_) return; this.m_20242_(true); this.f_19804_.m_135381_(STATE_TICKS, this.getTransformationTicks() + 1); switch (this.getTransformationState()) { case STATE_EXPLOSION -> this.tickExplosion(); case STATE_BAIT -> this.tickBait(); case STATE_GATHER -> this.tickGather(); case STATE_ACTIVE -> this.tickActive(); case STATE_DEATH -> this.tickDeathSequence(); default -> this.setState(STATE_EXPLOSION); } }

    private void tickExplosion() {
        this.m_20256_(Vec3.f_82478_);
        if (!(this.m_9236_() instanceof ServerLevel level)) return;
        // The particle count grows with time: 18 at the start, 28 at tick 40 and 43 at tick 100.
        int amount = 18 + this.getTransformationTicks() / 4;
        level.m_8767_(BrokenScriptRegistry.GLITCH_PARTICLE.get(), this.m_20185_(), this.m_20186_() + 2.0D, this.m_20189_(), amount, 3.5D, 4.0D, 3.5D, 0.16D);
        level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, BrokenScriptRegistry.BROKEN_SCRIPT_CORRUPTION.get().m_49966_()), this.m_20185_(), this.m_20186_() + 2.0D, this.m_20189_(), 12, 3.0D, 3.5D, 3.0D, 0.4D);
        if (this.getTransformationTicks() == 1) this.m_5496_(BrokenScriptRegistry.BOMB_EXPLODE.get(), 1.0F, 0.55F);
        // After 100 ticks the current Y becomes the bob centre for the bait stage.
        if (this.getTransformationTicks() >= 100) { this.baitBaseY = this.m_20186_(); this.setState(STATE_BAIT); this.m_5496_(BrokenScriptRegistry.FILE_COLLECTION_TRAP.get(), 0.75F, 1.35F); }
    }

    private void tickBait() {
        this.m_21573_().m_26573_();
        // The vertical velocity closes 18% of the gap to a sine target that swings 0.35 above and
        // below baitBaseY, giving a gentle hover with no sideways motion.
        double targetY = this.baitBaseY + Math.sin(this.f_19797_ * 0.08D) * 0.35D;
        this.m_20334_(0.0D, (targetY - this.m_20186_()) * 0.18D, 0.0D);
        if (!(this.m_9236_() instanceof ServerLevel level)) return;
        level.m_8767_(BrokenScriptRegistry.GLITCH_PARTICLE.get(), this.m_20185_(), this.m_20186_() + 0.9D, this.m_20189_(), 2, 0.45D, 0.7D, 0.45D, 0.018D);
        // Only the nearest player within 9 blocks counts; a player already held in this storm does
        // not trigger the throw.
        Player player = level.m_45930_(this, 9.0D);
        if (player instanceof ServerPlayer serverPlayer && !this.isInsideStorm(serverPlayer)) this.beginGathering(serverPlayer);
    }

    /**
     * Throws the nearby player away horizontally and switches to the gather stage in the same
     * call.
     */
    private void beginGathering(ServerPlayer player) {
        Vec3 direction = player.m_20182_().m_82546_(this.m_20182_()).m_82542_(1.0D, 0.0D, 1.0D);
        // A player standing almost exactly above or below gives a horizontal length under 0.1, so
        // a direction derived from the entity's own facing is used instead.
        if (direction.m_82556_() < 0.01D) direction = this.m_20154_().m_82548_();
        // The throw is 4.2 along the horizontal direction plus 1.2 upward; a player due east gives
        // (4.2, 1.2, 0).
        Vec3 velocity = direction.m_82541_().m_82490_(4.2D).m_82520_(0.0D, 1.2D, 0.0D);
        // The player's previous gravity flag is kept so finishTransformation or m_142687_ can put
        // it back.
        this.thrownVictims.put(player.m_20148_(), new ThrownVictim(player.m_20068_(), player.m_20182_(), velocity));
        player.m_20242_(false);
        player.m_20256_(velocity);
        player.f_19864_ = true;
        this.setState(STATE_GATHER);
        this.m_5496_(BrokenScriptRegistry.FILE_COLLECTION_THROW.get(), 1.0F, 0.55F);
        this.m_5496_(BrokenScriptRegistry.SHARD_STORM_CAST.get(), 0.85F, 0.45F);
    }

    private void tickGather() {
        this.m_21573_().m_26573_();
        this.m_20256_(Vec3.f_82478_);
        this.m_6210_();
        // Victims are driven on every update of the gather stage, so they stay pinned until
        // finishTransformation releases them.
        this.lockThrownVictims();
        if (this.m_9236_() instanceof ServerLevel level) {
            // Particle count and spread scale with gather progress: at halfway 13 particles spread
            // 8.5 blocks sideways.
            int grow = 4 + (int)(this.getGatherProgress() * 18.0F);
            double pull = 5.0D + this.getGatherProgress() * 7.0D;
            level.m_8767_(BrokenScriptRegistry.GLITCH_PARTICLE.get(), this.m_20185_(), this.m_20186_() + 5.0D, this.m_20189_(), grow, pull, 5.0D + this.getGatherProgress() * 10.0D, pull, 0.08D);
        }
        if (this.getTransformationTicks() >= 200) this.finishTransformation();
    }

    private void lockThrownVictims() {
        if (!(this.m_9236_() instanceof ServerLevel level)) return;
        for (Map.Entry<UUID, ThrownVictim> entry : this.thrownVictims.entrySet()) {
            Entity entity = level.m_8791_(entry.getKey());
            if (!(entity instanceof LivingEntity victim)) continue;
            ThrownVictim state = entry.getValue();
            state.ticks++;
            // For the first 20 ticks the launch velocity is reapplied with a shrinking scale, 1 -
            // 0.012 per tick floored at 0.65; tick 10 gives 0.88 and tick 20 gives 0.76, so the
            // floor is never reached here.
            if (!state.impacted && state.ticks <= 20) { victim.m_20242_(false); victim.m_20256_(state.launchVelocity.m_82490_(Math.max(0.65D, 1.0D - state.ticks * 0.012D))); victim.f_19864_ = true; continue; }
            // 64 is 8 squared, so a victim must be at least 8 blocks from where it was thrown
            // before it can be pinned; one that stays closer is never locked.
            boolean farEnough = victim.m_20182_().m_82557_(state.startPosition) >= 64.0D;
            // Impact is taken from collision or ground flags, or forced at tick 45, and the
            // landing spot is stored once as the lock position.
            if (!state.impacted && state.ticks > 20 && farEnough && (victim.f_19862_ || victim.f_19863_ || victim.m_20096_() || state.ticks >= 45)) { state.impacted = true; state.lockPosition = victim.m_20182_(); victim.m_20242_(true); this.m_5496_(BrokenScriptRegistry.BOMB_EXPLODE.get(), 0.65F, 1.4F); }
            // A pinned victim is moved back to the lock position and stopped on every update, so
            // it cannot walk or fall away.
            if (state.impacted) { victim.m_20256_(Vec3.f_82478_); victim.m_6021_(state.lockPosition.f_82479_, state.lockPosition.f_82480_, state.lockPosition.f_82481_); victim.f_19864_ = true; }
        }
    }

    private void finishTransformation() {
        // Gravity flags are restored before the map is cleared, since the map is the only record
        // of them.
        for (Map.Entry<UUID, ThrownVictim> entry : this.thrownVictims.entrySet()) if (this.m_9236_() instanceof ServerLevel level && level.m_8791_(entry.getKey()) instanceof LivingEntity victim) victim.m_20242_(entry.getValue().previousNoGravity);
        this.thrownVictims.clear();
        // The pools are reset to the full 10000 before the active stage starts, so damage taken
        // earlier does not carry over.
        this.m_21153_(1024.0F); this.m_7911_(8976.0F); this.setState(STATE_ACTIVE); this.bossBar.m_8321_(true);
        // Only players within 500 blocks, compared as squared distance, are added to the boss bar
        // now; others are added through m_6457_ later.
        if (this.m_9236_() instanceof ServerLevel level) for (ServerPlayer player : level.m_6907_()) if (this.m_20280_(player) <= 500.0D * 500.0D) this.bossBar.m_6543_(player);
        this.spawnWeakPoint(); this.m_5496_(BrokenScriptRegistry.BROKEN_SCRIPT_DEATH.get(), 1.0F, 0.55F);
    }

    private void tickActive() {
        float health = this.getScriptHealth();
        // The bar shows the combined pool over 10000, clamped at zero, so 2500 left shows a
        // quarter bar.
        this.bossBar.m_142711_(Math.max(0.0F, health / SCRIPT_MAX_HEALTH));
        this.acquireRenderedTarget(); this.maintainCombatDistance(); this.manageStormInterior(); this.maintainWeakPoint(); this.orbitCollectedBlocks();
        // Every 14 ticks four remote block grabs are tried, each with up to 120 random probes.
        if (this.f_19797_ % 14 == 0) for (int i = 0; i < 4; i++) this.collectRemoteBlock();
        // Blocks are thrown every 20 ticks and body obstacles cleared every 4, all keyed to the
        // entity tick count that m_7380_ saves.
        if (this.f_19797_ % 20 == 0) this.launchCollectedBlocks(); this.tickSpecialAttacks(); if (this.f_19797_ % 4 == 0) this.destroyBodyObstacles();
    }

    private void acquireInitialTarget() {
        // A still-valid current target is kept; otherwise the last remembered target is tried
        // again.
        if (this.m_5448_() != null && this.isValidTarget(this.m_5448_())) return;
        if (this.initialTargetId != null && this.m_9236_() instanceof ServerLevel level && level.m_8791_(this.initialTargetId) instanceof LivingEntity target && this.isValidTarget(target)) this.m_6710_(target);
    }

    private void acquireRenderedTarget() {
        LivingEntity current = this.m_5448_();
        // A valid player target is never replaced, while a valid non-player target is re-checked
        // only on every fifth tick so a player can take over.
        if (current != null && this.isValidTarget(current)) {
            if (current instanceof Player) return;
            if (this.f_19797_ % 5 != 0) return;
        }
        List<LivingEntity> targets = this.combatTargets();
        // combatTargets sorts players first, so the first entry is the nearest player if any is in
        // range.
        if (!targets.isEmpty()) { LivingEntity first = targets.get(0); this.initialTargetId = first.m_20148_(); this.m_6710_(first); return; }
        this.acquireInitialTarget();
    }

    private void maintainCombatDistance() {
        // While any player is held in this storm, horizontal motion is damped to 35% each update
        // and vertical motion is zeroed, so the body stays almost still around them.
        if (this.hasPlayerInsideStorm()) { this.m_20256_(this.m_20184_().m_82542_(0.35D, 0.0D, 0.35D)); return; }
        LivingEntity target = this.m_5448_();
        if (target == null || !this.isValidTarget(target)) { this.maintainTargetlessFlight(); return; }
        Vec3 toTarget = target.m_146892_().m_82546_(this.m_146892_());
        double distance = Math.max(0.001D, toTarget.m_82553_());
        Vec3 destination;
        // Closer than 40 blocks the boss backs away with a slight lift, beyond 120 it closes in,
        // and in between it circles along a sideways direction built from the offset rotated a
        // quarter turn in the horizontal plane.
        if (distance < 40.0D) destination = toTarget.m_82541_().m_82490_(-1.35D).m_82520_(0.0D, 0.18D, 0.0D);
        else if (distance > 120.0D) destination = toTarget.m_82541_().m_82490_(1.05D);
        else destination = new Vec3(-toTarget.f_82481_, toTarget.f_82480_ * 0.08D, toTarget.f_82479_).m_82541_().m_82490_(0.7D);
        // The new velocity keeps 72% of the old one and adds 28% of the desired one, smoothing
        // sharp turns.
        this.m_20256_(this.m_20184_().m_82490_(0.72D).m_82549_(destination.m_82490_(0.28D)));
        // The boss climbs to stay 20 blocks above its target; 10 blocks short gives an extra 0.5
        // upward, and the climb is capped at 0.65.
        if (this.m_20186_() < target.m_20186_() + 20.0D) this.m_20256_(this.m_20184_().m_82520_(0.0D, Math.min(0.65D, (target.m_20186_() + 20.0D - this.m_20186_()) * 0.05D), 0.0D));
        this.m_21563_().m_24960_(target, 360.0F, 360.0F); this.m_21391_(target, 360.0F, 360.0F);
    }

    private boolean hasPlayerInsideStorm() { if (this.m_9236_() instanceof ServerLevel level) return level.m_6907_().stream().anyMatch(this::isInsideStorm); return false; }

    /**
     * Entered instead of dying when a hit would empty the combined pool; the guard stops a second
     * hit, or the final death, from restarting it.
     */
    private void beginDeathSequence(DamageSource source) {
        if (this.isDeathSequence() || this.finalizingDeath) return;
        if (source.m_7639_() instanceof Player player) this.deathKillerId = player.m_20148_();
        // Health is held at 1 or more so the entity stays alive through the sequence, and
        // specials, target and bar are cleared.
        this.m_21153_(Math.max(1.0F, this.m_21223_())); this.m_7911_(0.0F); this.m_6710_(null); this.m_21573_().m_26573_(); this.specialAttack = 0; this.bossBar.m_142711_(0.0F);
        this.releaseInsidePlayers(); this.discardOwnedBlocks();
        // The weak point is looked up and removed before its id is dropped, so no orphan is left
        // behind.
        if (this.m_9236_() instanceof ServerLevel level && this.weakPointId != null && level.m_8791_(this.weakPointId) != null) level.m_8791_(this.weakPointId).m_146870_();
        this.weakPointId = null; this.setState(STATE_DEATH); this.m_5496_(BrokenScriptRegistry.BROKEN_SCRIPT_DEATH.get(), 0.8F, 0.45F);
    }

    private void tickDeathSequence() {
        this.m_6710_(null); this.m_21573_().m_26573_(); this.m_20242_(true);
        int ticks = this.getTransformationTicks();
        if (!(this.m_9236_() instanceof ServerLevel level)) return;
        if (ticks <= DEATH_DETACH_TICKS) {
            // The descent target is one block above the highest motion-blocking ground at the
            // entity's column.
            double ground = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, this.m_146903_(), this.m_146907_()) + 1.0D;
            // Movement is only ever downward, up to 0.32 per tick; 10 blocks above the target
            // gives -0.8, clamped to -0.32, and at or below it the speed is zero.
            double lift = Math.max(-0.32D, Math.min(0.0D, (ground - this.m_20186_()) * 0.08D));
            this.m_20334_(0.0D, lift, 0.0D);
            // One bomb every 4 ticks gives 50 bombs across the 200 detach ticks.
            if (ticks % 4 == 0) this.spawnDeathBomb();
            // The pitch rises with time, from 0.64 at tick 40 to 1.0 at tick 200.
            if (ticks % 40 == 0) this.m_5496_(BrokenScriptRegistry.FILE_COLLECTION_THROW.get(), 0.42F, 0.55F + ticks / 200.0F * 0.45F);
            if (ticks % 2 == 0) level.m_8767_(BrokenScriptRegistry.GLITCH_PARTICLE.get(), this.m_20185_(), this.m_20186_() + 10.0D, this.m_20189_(), 12, 12.0D, 14.0D, 12.0D, 0.22D);
        } else {
            this.m_20256_(Vec3.f_82478_);
            // The glitch rebuild starts after the detach, ground-shake and still phases.
            int glitchStart = 360;
            // Played once, on the first tick after the detach stage ends.
            if (ticks == DEATH_DETACH_TICKS + 1) this.m_5496_(BrokenScriptRegistry.FILE_COLLECTION_TRAP.get(), 0.75F, 0.45F);
            if (ticks == glitchStart) this.m_5496_(BrokenScriptRegistry.BOMB_FUSE.get(), 0.85F, 0.42F);
            if (ticks >= glitchStart) {
                int age = ticks - glitchStart;
                // The burst grows as the glitch stage ages, from 8 particles at its start to 41 at
                // age 100, with the spread widening too.
                int amount = 8 + age / 3;
                level.m_8767_(BrokenScriptRegistry.GLITCH_PARTICLE.get(), this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), amount, 1.2D + age * 0.025D, 1.5D + age * 0.02D, 1.2D + age * 0.025D, 0.18D + age * 0.002D);
                if (age % 20 == 0) this.m_5496_(BrokenScriptRegistry.GLITCH_TELEPORT.get(), 0.38F, 0.55F + age / 100.0F * 0.8F);
            }
            // At 460 the entity finishes; finishDeathSequence has its own guard in case this runs
            // again.
            if (ticks >= DEATH_TOTAL_TICKS) this.finishDeathSequence(level);
        }
    }

    private void spawnDeathBomb() {
        if (!(this.m_9236_() instanceof ServerLevel level)) return;
        // Bombs start on a random ring 4 to 17 blocks out, between 2 and 27 blocks above the
        // entity.
        double angle = this.f_19796_.m_188500_() * Math.PI * 2.0D, distance = 4.0D + this.f_19796_.m_188500_() * 13.0D;
        Vec3 pos = new Vec3(this.m_20185_() + Math.cos(angle) * distance, this.m_20186_() + 2.0D + this.f_19796_.m_188500_() * 25.0D, this.m_20189_() + Math.sin(angle) * distance);
        UnstableBombEntity bomb = new UnstableBombEntity(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
        // Each bomb flies outward along its ring angle with a small random vertical part, at a
        // speed from 1.1 to 2.8, with a fuse argument from 28 to 59.
        Vec3 velocity = new Vec3(Math.cos(angle), this.f_19796_.m_188500_() * 0.75D - 0.1D, Math.sin(angle)).m_82541_().m_82490_(1.1D + this.f_19796_.m_188500_() * 1.7D);
        bomb.launch(velocity, 28 + this.f_19796_.m_188503_(32));
        level.m_7967_(bomb);
    }

    private void finishDeathSequence(ServerLevel level) {
        // Setting the flag first makes the m_6667_ call at the end take the real death path
        // instead of starting the sequence again.
        if (this.finalizingDeath) return; this.finalizingDeath = true;
        level.m_8767_(ParticleTypes.f_123812_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), 12, 5.0D, 5.0D, 5.0D, 0.0D);
        level.m_8767_(BrokenScriptRegistry.GLITCH_PARTICLE.get(), this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), 650, 13.0D, 13.0D, 13.0D, 1.0D);
        this.m_5496_(BrokenScriptRegistry.BOMB_EXPLODE.get(), 1.2F, 0.35F);
        // Drops between 4 and 8 fragments, since the random bound of 5 gives 0 to 4.
        this.m_19983_(new ItemStack(ShadowMagicRegistry.SCRIPT_FRAGMENT.get(), 4 + this.f_19796_.m_188503_(5)));
        ExperienceOrb.m_147082_(level, this.m_20182_(), 12000);
        DamageSource source = level.m_269111_().m_287172_();
        // The death is credited to the recorded player only if that player can still be found in
        // the level; otherwise the default source is used.
        if (this.deathKillerId != null && level.m_46003_(this.deathKillerId) != null) source = level.m_269111_().m_269075_(level.m_46003_(this.deathKillerId));
        this.m_21153_(0.0F); this.m_6667_(source);
    }

    /**
     * The entity circles along a slow drift whose phase is offset by its numeric id, so two bosses
     * drift apart; if the blended speed squared falls below 0.025 the raw drift is used so it
     * never stalls.
     */
    private void maintainTargetlessFlight() { double angle = this.f_19797_ * 0.035D + this.m_19879_() * 0.17D; Vec3 drift = new Vec3(Math.cos(angle) * 0.42D, Math.sin(this.f_19797_ * 0.06D) * 0.12D, Math.sin(angle) * 0.42D); Vec3 velocity = this.m_20184_().m_82490_(0.78D).m_82549_(drift.m_82490_(0.22D)); if (velocity.m_82556_() < 0.025D) velocity = drift; this.m_20256_(velocity); this.f_19812_ = true; }
    /**
     * Returns true for any live entity, whatever lies between.
     */
    @Override public boolean m_142582_(Entity entity) { return entity != null && entity.m_6084_(); }

    private void collectRemoteBlock() {
        if (!(this.m_9236_() instanceof ServerLevel level)) return;
        // Up to 120 random columns within 300 blocks sideways and 80 vertically, clamped to the
        // world's height range, are probed; unloaded positions are skipped.
        for (int i = 0; i < 120; i++) {
            int x = this.m_146903_() + this.f_19796_.m_188503_(601) - 300;
            int z = this.m_146907_() + this.f_19796_.m_188503_(601) - 300;
            int y = Math.max(level.m_141937_(), Math.min(level.m_151558_() - 1, this.m_146904_() + this.f_19796_.m_188503_(161) - 80));
            BlockPos pos = new BlockPos(x, y, z);
            if (!level.m_46805_(pos)) continue;
            BlockState state = level.m_8055_(pos);
            if (canTakeBlock(level, pos, state)) {
                if (this.pullBlockIntoStorm(level, pos, state)) this.m_5496_(BrokenScriptRegistry.FILE_COLLECTION_TRAP.get(), 0.22F, 1.6F);
                // The search stops at the first takeable block even if pulling it fails, for
                // example when the 1000-block cap is reached.
                return;
            }
        }
    }

    private boolean pullBlockIntoStorm(ServerLevel level, BlockPos pos, BlockState state) {
        if (this.orbitingBlocks.size() >= MAX_COLLECTED_BLOCKS) return false;
        CorruptedBlockProjectileEntity projectile = new CorruptedBlockProjectileEntity(level, this, state);
        projectile.m_20219_(Vec3.m_82512_(pos));
        // The block is removed from the world only after the projectile was added, so a failed
        // spawn leaves the block in place.
        if (!level.m_7967_(projectile)) return false;
        level.m_7471_(pos, false);
        this.orbitingBlocks.add(projectile);
        level.m_5594_(null, pos, BrokenScriptRegistry.BLOCK_PICK.get(), SoundSource.HOSTILE, 0.34F, 0.82F + this.f_19796_.m_188501_() * 0.36F);
        return true;
    }

    /**
     * A block passes only if all five checks hold, including an m_60800_ value of at least zero
     * and not being the corruption block itself, so the storm never gathers its own corruption.
     */
    private static boolean canTakeBlock(ServerLevel level, BlockPos pos, BlockState state) { return !state.m_60795_() && state.m_60819_().m_76178_() && !state.m_155947_() && state.m_60800_(level, pos) >= 0.0F && state.m_60734_() != BrokenScriptRegistry.BROKEN_SCRIPT_CORRUPTION.get(); }

    private void orbitCollectedBlocks() {
        Iterator<CorruptedBlockProjectileEntity> iterator = this.orbitingBlocks.iterator(); int index = 0;
        // Dead projectiles are dropped during the walk; each live one gets a slot from its index,
        // with radius 10 to 16 and height 3 to 22 above the entity plus a sine wobble of 2, so
        // index 8 orbits at radius 11, 11 blocks up.
        while (iterator.hasNext()) { CorruptedBlockProjectileEntity block = iterator.next(); if (!block.m_6084_()) { iterator.remove(); continue; } double angle = this.f_19797_ * 0.22D + index * 1.7D, radius = 10.0D + (index % 7), y = this.m_20186_() + 3.0D + (index % 20) + Math.sin(angle * 1.7D) * 2.0D; block.setOrbitPosition(new Vec3(this.m_20185_() + Math.cos(angle) * radius, y, this.m_20189_() + Math.sin(angle) * radius), (float)Math.toDegrees(angle)); index++; }
    }

    /**
     * Up to six blocks are taken from the front of the list and spread round-robin over the sorted
     * targets; a dead block is still removed but not thrown.
     */
    private void launchCollectedBlocks() { List<LivingEntity> targets = this.combatTargets(); if (targets.isEmpty()) return; int count = Math.min(6, this.orbitingBlocks.size()); for (int i = 0; i < count; i++) { CorruptedBlockProjectileEntity block = this.orbitingBlocks.remove(0); if (block.m_6084_()) block.launchAt(targets.get(i % targets.size())); } }

    private void tickSpecialAttacks() {
        // The cooldown is checked before it is decremented, so a special starts on the call where
        // it was already 0; it then picks rain or bombs with equal chance and runs for 200 ticks.
        if (this.specialAttack == 0) { if (this.specialCooldown-- <= 0) { this.specialAttack = this.f_19796_.m_188499_() ? 1 : 2; this.specialTicks = 200; this.m_5496_(this.specialAttack == 1 ? BrokenScriptRegistry.SHARD_STORM_CAST.get() : BrokenScriptRegistry.BOMB_FUSE.get(), 0.85F, 0.55F); } return; }
        // Over the 200 ticks, rain fires on 66 of them, giving 330 projectiles, while bombs fire
        // on 40 of them, giving 160 bombs.
        if (this.specialAttack == 1 && this.specialTicks % 3 == 0) this.spawnProjectileRain(); if (this.specialAttack == 2 && this.specialTicks % 5 == 0) this.spawnBombVolley();
        // After a special ends, the next one waits 100 to 300 updates.
        if (--this.specialTicks <= 0) { this.specialAttack = 0; this.specialCooldown = 100 + this.f_19796_.m_188503_(201); }
    }

    /**
     * Five projectiles start 18 blocks above a random point 4 to 16 blocks out and are shot mostly
     * upward, with small sideways parts within 0.2.
     */
    private void spawnProjectileRain() { if (!(this.m_9236_() instanceof ServerLevel level)) return; for (int i = 0; i < 5; i++) { GlitchProjectileEntity projectile = new GlitchProjectileEntity(level, this); double angle = this.f_19796_.m_188500_() * Math.PI * 2.0D, radius = 4.0D + this.f_19796_.m_188500_() * 12.0D; projectile.m_6034_(this.m_20185_() + Math.cos(angle) * radius, this.m_20186_() + 18.0D, this.m_20189_() + Math.sin(angle) * radius); projectile.m_6686_((this.f_19796_.m_188500_() - 0.5D) * 0.4D, 1.1D + this.f_19796_.m_188500_() * 0.8D, (this.f_19796_.m_188500_() - 0.5D) * 0.4D, 1.0F, 12.0F); level.m_7967_(projectile); } this.m_5496_(BrokenScriptRegistry.SHARD_STORM_SHOOT.get(), 0.28F, 0.65F + this.f_19796_.m_188501_() * 0.3F); }

    /**
     * Each of four bombs has an even chance to be aimed at a random target's eye position, at
     * speed 1 to 2.5; otherwise it flies in a random, mostly upward direction at 0.8 to 3.0, with
     * a fuse argument from 45 to 80.
     */
    private void spawnBombVolley() { if (!(this.m_9236_() instanceof ServerLevel level)) return; List<LivingEntity> targets = this.combatTargets(); for (int i = 0; i < 4; i++) { UnstableBombEntity bomb = new UnstableBombEntity(level, this.m_20185_(), this.m_20186_() + 12.0D, this.m_20189_()); Vec3 velocity; if (!targets.isEmpty() && this.f_19796_.m_188499_()) { LivingEntity target = targets.get(this.f_19796_.m_188503_(targets.size())); velocity = target.m_146892_().m_82546_(bomb.m_20182_()).m_82541_().m_82490_(1.0D + this.f_19796_.m_188500_() * 1.5D); } else velocity = new Vec3(this.f_19796_.m_188500_() - 0.5D, this.f_19796_.m_188500_() * 0.8D - 0.15D, this.f_19796_.m_188500_() - 0.5D).m_82541_().m_82490_(0.8D + this.f_19796_.m_188500_() * 2.2D); bomb.launch(velocity, 45 + this.f_19796_.m_188503_(36)); level.m_7967_(bomb); } }

    /**
     * Searches a box 500 blocks beyond the body and sorts players before other entities, then each
     * group by squared distance.
     */
    private List<LivingEntity> combatTargets() { List<LivingEntity> targets = this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82400_(500.0D), this::isValidTarget); targets.sort(Comparator.comparingInt((LivingEntity entity) -> entity instanceof Player ? 0 : 1).thenComparingDouble(this::m_20280_)); return targets; }

    /**
     * Grabs every takeable block touching the body box widened by one block; the 768 limit counts
     * attempts, so failed pulls still use it up.
     */
    private void destroyBodyObstacles() { if (!(this.m_9236_() instanceof ServerLevel level)) return; AABB box = this.m_20191_().m_82400_(1.0D); int count = 0; for (BlockPos pos : BlockPos.m_121940_(BlockPos.m_274561_(box.f_82288_, box.f_82289_, box.f_82290_), BlockPos.m_274561_(box.f_82291_, box.f_82292_, box.f_82293_))) { BlockState state = level.m_8055_(pos); if (canTakeBlock(level, pos, state)) { this.pullBlockIntoStorm(level, pos.m_7949_(), state); if (++count >= 768) break; } } }
    /**
     * Searches 640 blocks around for projectiles owned by this UUID, which also catches blocks
     * already thrown and no longer in the orbit list.
     */
    private void discardOwnedBlocks() { if (!(this.m_9236_() instanceof ServerLevel level)) return; for (CorruptedBlockProjectileEntity proj : level.m_6443_(CorruptedBlockProjectileEntity.class, this.m_20191_().m_82400_(640.0D), projectile -> projectile.isOwnedBy(this.m_20148_()))) proj.m_146870_(); this.orbitingBlocks.clear(); }
    /**
     * A live player enters only when not already held, its re-entry time in this boss's tick count
     * has passed, and it touches the body; entry stores the key, gravity flag and entry tick, and
     * a held player is ejected after 300 ticks inside.
     */
    private void manageStormInterior() { if (!(this.m_9236_() instanceof ServerLevel level)) return; for (ServerPlayer player : level.m_6907_()) { if (!player.m_6084_()) continue; boolean cooldownReady = !player.getPersistentData().m_128441_(STORM_REENTRY_COOLDOWN) || this.f_19797_ >= player.getPersistentData().m_128451_(STORM_REENTRY_COOLDOWN); boolean touchesCylinder = this.touchesStormBody(player); if (!this.isInsideStorm(player) && cooldownReady && touchesCylinder) { player.getPersistentData().m_128362_(INSIDE_STORM, this.m_20148_()); player.getPersistentData().m_128379_(INSIDE_PREVIOUS_GRAVITY, player.m_20068_()); player.getPersistentData().m_128405_(STORM_ENTRY_TICK, this.f_19797_); player.m_20242_(true); this.orbitInsidePlayer(player, 0); if (this.m_5448_() == player) this.m_6710_(null); this.m_5496_(BrokenScriptRegistry.GLITCH_TELEPORT.get(), 0.42F, 0.65F); } else if (this.isInsideStorm(player)) { int insideTicks = this.f_19797_ - player.getPersistentData().m_128451_(STORM_ENTRY_TICK); if (insideTicks >= 300) this.ejectFromStorm(player); else { player.m_20242_(true); this.orbitInsidePlayer(player, insideTicks); } } } }
    /**
     * The vertical range spans the player's previous and current Y plus its height; the horizontal
     * test finds the point of this tick's movement, relative to the boss, closest to the axis, so
     * a fast player crossing the body is still caught; a 0.6-wide player gives a radius of 22.8.
     */
    private boolean touchesStormBody(ServerPlayer player) { double playerMinimum = Math.min(player.f_19855_, player.m_20186_()), playerMaximum = Math.max(player.f_19855_, player.m_20186_()) + player.m_20206_(); if (playerMaximum < this.m_20186_() + STORM_ENTRY_BOTTOM || playerMinimum > this.m_20186_() + STORM_ENTRY_TOP) return false; Vec3 previous = new Vec3(player.f_19854_ - this.f_19854_, 0.0D, player.f_19856_ - this.f_19856_), current = new Vec3(player.m_20185_() - this.m_20185_(), 0.0D, player.m_20189_() - this.m_20189_()); Vec3 movement = current.m_82546_(previous); double lengthSquared = movement.m_82556_(); double t = lengthSquared < 1.0E-7D ? 0.0D : Math.max(0.0D, Math.min(1.0D, -previous.m_82526_(movement) / lengthSquared)); double radius = STORM_ENTRY_RADIUS + player.m_20205_() * 0.5D; return previous.m_82549_(movement.m_82490_(t)).m_82556_() <= radius * radius; }
    /**
     * Each player gets a fixed start angle from its UUID's low bits in degrees, then circles 2
     * blocks out, about 8.2 blocks up, with small sine wobbles in radius and height.
     */
    private void orbitInsidePlayer(ServerPlayer player, int insideTicks) { double seed = Math.floorMod(player.m_20148_().getLeastSignificantBits(), 360) * Math.PI / 180.0D; double angle = seed + insideTicks * 0.035D, radius = 2.0D + Math.sin((this.f_19797_ + seed) * 0.08D) * 0.35D; double y = this.m_20186_() + 8.2D + Math.sin(insideTicks * 0.055D + seed) * 0.65D; double x = this.m_20185_() + Math.cos(angle) * radius; double z = this.m_20189_() + Math.sin(angle) * radius; player.m_6021_(x, y, z); player.m_20256_(Vec3.f_82478_); player.f_19864_ = true; }
    /**
     * The player is placed 14 blocks out and 9 up, pushed away at 7.5 horizontally plus 2.4
     * upward, given back its gravity flag, cleared of storm keys and blocked from re-entry for 60
     * ticks.
     */
    private void ejectFromStorm(ServerPlayer player) { Vec3 direction = player.m_20182_().m_82546_(this.m_20182_()).m_82542_(1.0D, 0.0D, 1.0D); if (direction.m_82556_() < 0.01D) { double angle = this.f_19796_.m_188500_() * Math.PI * 2.0D; direction = new Vec3(Math.cos(angle), 0.0D, Math.sin(angle)); } direction = direction.m_82541_(); boolean previousNoGravity = player.getPersistentData().m_128471_(INSIDE_PREVIOUS_GRAVITY); player.m_6021_(this.m_20185_() + direction.f_82479_ * 14.0D, this.m_20186_() + 9.0D, this.m_20189_() + direction.f_82481_ * 14.0D); player.m_20242_(previousNoGravity); player.m_20256_(direction.m_82490_(7.5D).m_82520_(0.0D, 2.4D, 0.0D)); player.f_19864_ = true; player.getPersistentData().m_128473_(INSIDE_STORM); player.getPersistentData().m_128473_(INSIDE_PREVIOUS_GRAVITY); player.getPersistentData().m_128473_(STORM_ENTRY_TICK); player.getPersistentData().m_128405_(STORM_REENTRY_COOLDOWN, this.f_19797_ + 60); this.m_5496_(BrokenScriptRegistry.FILE_COLLECTION_THROW.get(), 0.9F, 0.6F); }

    /**
     * True only when the stored UUID is this entity's, while isInsideAnyStorm accepts any boss.
     */
    public boolean isInsideStorm(LivingEntity entity) { return entity.getPersistentData().m_128403_(INSIDE_STORM) && entity.getPersistentData().m_128342_(INSIDE_STORM).equals(this.m_20148_()); }
    public static boolean isInsideAnyStorm(LivingEntity entity) { return entity.getPersistentData().m_128403_(INSIDE_STORM); }
    /**
     * Nothing is a valid target outside the active stage; other boss parts, clones and players
     * held in this storm are always excluded.
     */
    private boolean isValidTarget(LivingEntity entity) { return this.isActivePhase() && entity != null && entity.m_6084_() && entity != this && !(entity instanceof BrokenScriptEntity) && !(entity instanceof BrokenScriptPhase2Entity) && !(entity instanceof BrokenScriptWeakPointEntity) && !BrokenScriptCloneManager.isClone(entity) && !this.isInsideStorm(entity); }

    private void spawnWeakPoint() {
        if (!(this.m_9236_() instanceof ServerLevel level)) return;
        BrokenScriptWeakPointEntity weakPoint = BrokenScriptRegistry.BROKEN_SCRIPT_WEAK_POINT.get().m_20615_(level);
        // Stops without error if the registry type yields no entity.
        if (weakPoint == null) return;
        weakPoint.setOwner(this);
        weakPoint.m_7678_(this.m_20185_(), this.m_20186_() + 8.0D, this.m_20189_(), 0.0F, 0.0F);
        // The id is recorded only when the level accepted the entity, so a failed add is retried
        // on the next update by maintainWeakPoint.
        if (level.m_7967_(weakPoint)) this.weakPointId = weakPoint.m_20148_();
    }

    /**
     * Respawns the weak point whenever its id is unset, no longer resolves to a weak point or
     * points at a dead one.
     */
    private void maintainWeakPoint() { if (!(this.m_9236_() instanceof ServerLevel level)) return; if (this.weakPointId == null || !(level.m_8791_(this.weakPointId) instanceof BrokenScriptWeakPointEntity weakPoint) || !weakPoint.m_6084_()) this.spawnWeakPoint(); }

    /**
     * Damage routed through the core skips the 1/11 scaling that direct hits get.
     */
    public void hurtThroughCore(DamageSource originalSource, float amount) { if (!this.isActivePhase() || !this.m_6084_()) return; this.applyBossDamage(originalSource, amount); }
    /**
     * Direct hits are ignored outside the active stage and cut to 1/11 inside it, so 110 damage
     * removes 10 from the pool.
     */
    @Override public boolean m_6469_(DamageSource source, float amount) { if (!this.isActivePhase()) return false; return this.applyBossDamage(source, amount * 0.09090909F); }
    /**
     * A hit at least as large as the combined pool starts the death sequence and reports success
     * instead of passing lethal damage to the parent.
     */
    private boolean applyBossDamage(DamageSource source, float amount) { if (amount >= this.getScriptHealth()) { this.beginDeathSequence(source); return true; } return super.m_6469_(source, amount); }
    public float getScriptHealth() { return this.m_21223_() + this.m_6103_(); }

    private void releaseInsidePlayers() {
        if (!(this.m_9236_() instanceof ServerLevel level)) return;
        for (ServerPlayer player : level.m_6907_()) {
            if (!this.isInsideStorm(player)) continue;
            // Unlike ejectFromStorm, release sets no re-entry cooldown and does not move the
            // player.
            player.m_20242_(player.getPersistentData().m_128471_(INSIDE_PREVIOUS_GRAVITY));
            player.getPersistentData().m_128473_(INSIDE_STORM);
            player.getPersistentData().m_128473_(INSIDE_PREVIOUS_GRAVITY);
            player.getPersistentData().m_128473_(STORM_ENTRY_TICK);
        }
    }

    @Override public void m_6667_(DamageSource source) {
        // The first death request is turned into the death sequence; only after
        // finishDeathSequence sets its flag does cleanup run and the parent death proceed.
        if (!this.finalizingDeath) { this.beginDeathSequence(source); return; }
        this.releaseInsidePlayers();
        this.discardOwnedBlocks();
        this.bossBar.m_7706_();
        if (this.m_9236_() instanceof ServerLevel level && this.weakPointId != null && level.m_8791_(this.weakPointId) != null) level.m_8791_(this.weakPointId).m_146870_();
        super.m_6667_(source);
    }

    @Override public void m_142687_(Entity.RemovalReason reason) {
        // Cleanup on removal runs only where the level's f_46443_ flag is false and only for the
        // two named reasons.
        if (!this.m_9236_().f_46443_ && (reason == Entity.RemovalReason.KILLED || reason == Entity.RemovalReason.DISCARDED)) { this.releaseInsidePlayers(); this.discardOwnedBlocks(); }
        for (Map.Entry<UUID, ThrownVictim> entry : this.thrownVictims.entrySet()) if (this.m_9236_() instanceof ServerLevel level && level.m_8791_(entry.getKey()) instanceof LivingEntity victim) victim.m_20242_(entry.getValue().previousNoGravity);
        super.m_142687_(reason);
    }
    /**
     * Players first seen in the active or death stage get the boss bar at once; m_6452_ always
     * removes them.
     */
    @Override public void m_6457_(ServerPlayer player) { super.m_6457_(player); if (this.isActivePhase() || this.isDeathSequence()) this.bossBar.m_6543_(player); }
    @Override public void m_6452_(ServerPlayer player) { super.m_6452_(player); this.bossBar.m_6539_(player); }
    /**
     * Returns true below 1024 blocks, compared as squared distance.
     */
    @Override public boolean m_6783_(double distance) { return distance < 1024.0D * 1024.0D; }
    @Override public boolean m_6094_() { return false; }
    @Override public boolean m_6785_(double distanceToClosestPlayer) { return false; }
    @Override protected SoundEvent m_7515_() { return BrokenScriptRegistry.BROKEN_SCRIPT_AMBIENT.get(); }
    @Override protected SoundEvent m_7975_(DamageSource source) { return BrokenScriptRegistry.BROKEN_SCRIPT_HURT.get(); }
    @Override protected SoundEvent m_5592_() { return BrokenScriptRegistry.BROKEN_SCRIPT_DEATH.get(); }
    @Override protected float m_6121_() { return 0.7F; }

    /**
     * The entity tick count is saved because attack schedules and stored re-entry times are
     * measured against it.
     */
    @Override public void m_7380_(CompoundTag tag) { super.m_7380_(tag); tag.m_128405_("TransformationState", this.getTransformationState()); tag.m_128405_("TransformationTicks", this.getTransformationTicks()); if (this.initialTargetId != null) tag.m_128362_("InitialTarget", this.initialTargetId); if (this.weakPointId != null) tag.m_128362_("WeakPoint", this.weakPointId); tag.m_128405_("SpecialAttack", this.specialAttack); tag.m_128405_("SpecialTicks", this.specialTicks); tag.m_128405_("SpecialCooldown", this.specialCooldown); tag.m_128347_("BaitBaseY", this.baitBaseY); if (this.deathKillerId != null) tag.m_128362_("DeathKiller", this.deathKillerId); tag.m_128405_("TickCount", this.f_19797_); }
    /**
     * Boss bar visibility and size are derived from the loaded state, since neither is saved
     * itself.
     */
    @Override public void m_7378_(CompoundTag tag) { super.m_7378_(tag); this.f_19804_.m_135381_(STATE, tag.m_128451_("TransformationState")); this.f_19804_.m_135381_(STATE_TICKS, tag.m_128451_("TransformationTicks")); if (tag.m_128403_("InitialTarget")) this.initialTargetId = tag.m_128342_("InitialTarget"); if (tag.m_128403_("WeakPoint")) this.weakPointId = tag.m_128342_("WeakPoint"); this.specialAttack = tag.m_128451_("SpecialAttack"); this.specialTicks = tag.m_128451_("SpecialTicks"); this.specialCooldown = tag.m_128451_("SpecialCooldown"); this.baitBaseY = tag.m_128459_("BaitBaseY"); if (tag.m_128403_("DeathKiller")) this.deathKillerId = tag.m_128342_("DeathKiller"); this.f_19797_ = tag.m_128451_("TickCount"); this.bossBar.m_8321_(this.isActivePhase() || this.isDeathSequence()); this.m_6210_(); }

    /**
     * Per-victim record for the gather throw: gravity flag to restore, start point for the 8-block
     * distance test, launch velocity, tick count, and the pin position once impacted.
     */
    private static final class ThrownVictim { private final boolean previousNoGravity; private final Vec3 startPosition, launchVelocity; private boolean impacted; private int ticks; private Vec3 lockPosition = Vec3.f_82478_; private ThrownVictim(boolean previousNoGravity, Vec3 startPosition, Vec3 launchVelocity) { this.previousNoGravity = previousNoGravity; this.startPosition = startPosition; this.launchVelocity = launchVelocity; } }
}
