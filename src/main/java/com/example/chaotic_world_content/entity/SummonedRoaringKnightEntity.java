/*
 * Turns the parent knight into a player-owned summon. Its boss bar is hidden through reflection,
 * its death procedure is suppressed, and it gives no experience or drops. Ownership is kept both
 * in fields and in the entity's persistent data (ChaosSummon, ChaosSummoner, ChaosSummonLevel), so
 * any summon can recognize another by owner without knowing its class. setSummoner must be called
 * after spawning for ownership to exist, and saved data restores it on load. Each server tick
 * copies the owner's combat target onto the knight; the target goals skip the owner and same-owner
 * summons, and damage from those sources is refused.
 */
package com.example.chaotic_world_content.entity;

import java.lang.reflect.Field;
import java.util.EnumSet;
import java.util.UUID;

import javax.annotation.Nullable;

import net.mcreator.roaring.entity.RoaringKnightEntity;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class SummonedRoaringKnightEntity extends RoaringKnightEntity {
    /**
     * Parent's boss bar, read through reflection in the constructor; it stays null if the lookup
     * fails, and every boss bar call below is then skipped.
     */
    private ServerBossEvent cachedBossInfo = null;
    private boolean bossBarRemoved = false;
    /**
     * Owner UUID; null until setSummoner or load, in which case getSummonerId falls back to
     * persistent data.
     */
    private UUID summonerId = null;
    private int summonLevel = 1;

    public SummonedRoaringKnightEntity(EntityType<? extends RoaringKnightEntity> type, Level level) {
        super((EntityType) type, level);
        // Grab the parent's private boss bar so it can be kept hidden
        try {
            Field bossInfoField = net.mcreator.roaring.entity.RoaringKnightEntity.class.getDeclaredField("bossInfo");
            bossInfoField.setAccessible(true);
            cachedBossInfo = (ServerBossEvent) bossInfoField.get(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Mark the parent's death procedure as already fired so it never runs for a summon
        try {
            Field deathFiredField = net.mcreator.roaring.entity.RoaringKnightEntity.class.getDeclaredField("roaringDeathProcedureFired");
            deathFiredField.setAccessible(true);
            deathFiredField.set(this, true);
        } catch (Exception ignored) {
        }
    }

    /**
     * Records the owner in fields and in persistent data. The ChaosSummon flag and ChaosSummoner
     * UUID are what the hurt checks and target filters on other summons read, since those look at
     * persistent data rather than the class.
     */
    public void setSummoner(UUID summonerId, int level) {
        this.summonerId = summonerId;
        this.summonLevel = level;
        this.getPersistentData().m_128379_("ChaosSummon", true);
        this.getPersistentData().m_128362_("ChaosSummoner", summonerId);
        this.getPersistentData().m_128405_("ChaosSummonLevel", level);
    }

    public UUID getSummonerId() {
        // Falls back to persistent data when the field is null and caches the UUID it finds;
        // returns null if neither is set.
        if (this.summonerId == null && this.getPersistentData().m_128441_("ChaosSummoner")) {
            this.summonerId = this.getPersistentData().m_128342_("ChaosSummoner");
        }
        return this.summonerId;
    }

    /**
     * Looks the owner up among the players of this entity's level, so it returns null when the
     * owner is not present there.
     */
    public Player getSummoner() {
        UUID id = getSummonerId();
        if (id != null) {
            return this.m_9236_().m_46003_(id);
        }
        return null;
    }

    /**
     * Replaces the parent's handling of a player starting to see this entity without calling
     * super: the player is taken off the bar and the bar is hidden, so no boss bar is shown for a
     * summon.
     */
    public void m_6457_(ServerPlayer player) {
        if (cachedBossInfo != null) {
            cachedBossInfo.m_6539_(player);
            cachedBossInfo.m_8321_(false);
        }
    }

    /**
     * Takes the player off the bar when they stop seeing the entity; with no cached bar it does
     * nothing.
     */
    public void m_6452_(ServerPlayer player) {
        if (cachedBossInfo != null) {
            cachedBossInfo.m_6539_(player);
        }
    }

    @Override
    public void m_8119_() {
        // The parent's update runs first, so clearing all players and hiding the bar afterwards
        // undoes anything it added this tick.
        super.m_8119_();
        if (cachedBossInfo != null) {
            cachedBossInfo.m_7706_();
            cachedBossInfo.m_8321_(false);
        }
        // Targeting and recall run only on the server side.
        if (!this.m_9236_().f_46443_) {
            Player owner = getSummoner();
            if (owner != null) {
                // Prefers the mob the owner last hit, and falls back to the one that last hit the
                // owner when the first is missing or dead. Example: the owner strikes a zombie,
                // and the zombie is chosen even if a skeleton shot the owner earlier.
                LivingEntity newTarget = owner.m_21214_();
                if (newTarget == null || !newTarget.m_6084_()) {
                    newTarget = owner.m_21188_();
                }
                // A candidate is accepted only if SummonTargeting passes it and it is neither the
                // owner, this knight, nor any entity flagged ChaosSummon.
                if (SummonTargeting.isValidLivingTarget(newTarget) && !newTarget.m_20148_().equals(owner.m_20148_()) && !newTarget.m_20148_().equals(this.m_20148_()) && !newTarget.getPersistentData().m_128471_("ChaosSummon")) {
                    this.m_6710_(newTarget);
                } else {
                    // With no usable candidate, an existing target is dropped if it is the owner,
                    // a summon of anyone, or no longer passes SummonTargeting; otherwise it is
                    // kept.
                    LivingEntity currentTarget = this.m_5448_();
                    if (currentTarget != null) {
                        if (currentTarget.m_20148_().equals(owner.m_20148_()) || currentTarget.getPersistentData().m_128471_("ChaosSummon")) {
                            this.m_6710_(null);
                        } else if (!SummonTargeting.isValidLivingTarget(currentTarget)) {
                            this.m_6710_(null);
                        }
                    }
                }
                // A squared distance of 400 is 20 blocks: a knight with no target that far from
                // its owner teleports to the owner's position.
                if (this.m_20280_(owner) > 400.0D && this.m_5448_() == null) {
                    this.m_6021_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
                }
            }
        }
    }


    @Override
    protected void m_8099_() {
        super.m_8099_();
        // Every inherited target goal is removed, so only the two filtered goals below decide
        // targets.
        this.f_21346_.m_262460_(goal -> true);


        // Retaliation goal that refuses the owner, targets failing SummonTargeting, and knights or
        // shades of the same owner before deferring to the normal check.
        this.f_21346_.m_25352_(3, new HurtByTargetGoal(this) {
            @Override
            protected boolean m_26150_(@Nullable LivingEntity target, TargetingConditions targetingConditions) {
                if (target instanceof Player && SummonedRoaringKnightEntity.this.summonerId != null && SummonedRoaringKnightEntity.this.summonerId.equals(target.m_20148_()))
                    return false;

                if (!SummonTargeting.isValidLivingTarget(target))
                    return false;

                if (target instanceof SummonedRoaringKnightEntity k && k.getSummonerId() != null && k.getSummonerId().equals(SummonedRoaringKnightEntity.this.summonerId))
                    return false;
                if (target instanceof SummonedShadeEntity s && s.getSummonerId() != null && s.getSummonerId().equals(SummonedRoaringKnightEntity.this.summonerId))
                    return false;
                return super.m_26150_(target, targetingConditions);
            }
        });

        // Also seeks the nearest Enemy mob with a random check interval of 5, without requiring
        // sight or a reachable path, and with the same owner and same-owner-summon exclusions.
        this.f_21346_.m_25352_(4, new NearestAttackableTargetGoal<>(this, Mob.class, 5, false, false, target ->
                target instanceof Enemy &&
                        SummonTargeting.isValidLivingTarget(target) &&
                        (summonerId == null || !target.m_20148_().equals(summonerId)) &&
                        !(target instanceof SummonedRoaringKnightEntity k && k.getSummonerId() != null && k.getSummonerId().equals(summonerId)) &&
                        !(target instanceof SummonedShadeEntity s && s.getSummonerId() != null && s.getSummonerId().equals(summonerId))));
        // The follow goal at priority 1 only moves the knight when it has no target.
        this.f_21345_.m_25352_(1, new SmartFollowOwnerGoal(this));
    }

    /**
     * No experience on death; the two empty overrides below replace the parent's loot and
     * equipment drops with nothing.
     */
    public int m_213860_() {
        return 0;
    }

    protected void m_7472_(DamageSource damageSource, int lootingLevel, boolean hitByPlayer) {
    }

    protected void m_5907_() {
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {

        // Only damage with an attributable entity is examined; other damage always reaches the
        // parent.
        if (source.m_7639_() != null) {

            UUID ownerId = getSummonerId();
            if (ownerId != null) {

                // Hits from the owner are refused outright, returning false as if no damage was
                // taken.
                if (source.m_7639_().m_20148_().equals(ownerId)) {
                    return false;
                }

                // Hits from another summon are refused when its ChaosSummoner matches this owner;
                // summons of other owners still deal damage.
                if (source.m_7639_().getPersistentData().m_128471_("ChaosSummon")) {
                    UUID attackerOwnerId = source.m_7639_().getPersistentData().m_128342_("ChaosSummoner");
                    if (ownerId.equals(attackerOwnerId)) {
                        return false;
                    }
                }
            }
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_6710_(@Nullable LivingEntity target) {

        // Every target assignment, including those made by goals and the parent, passes through
        // here, so a target failing SummonTargeting becomes null instead.
        if (target != null && !SummonTargeting.isValidLivingTarget(target)) {
            target = null;
        }
        super.m_6710_(target);
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        // Saved under keys separate from the persistent-data ones; the level is written even
        // without an owner, defaulting to 1.
        super.m_7380_(compound);
        if (summonerId != null) {
            compound.m_128362_("SummonerUUID", summonerId);
        }
        compound.m_128405_("SummonLevel", summonLevel);
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        // Restoring also rewrites the persistent-data tags so checks on other entities recognize
        // the summon after a reload.
        super.m_7378_(compound);
        if (compound.m_128403_("SummonerUUID")) {
            summonerId = compound.m_128342_("SummonerUUID");
            this.getPersistentData().m_128362_("ChaosSummoner", summonerId);
            this.getPersistentData().m_128379_("ChaosSummon", true);
        }
        if (compound.m_128441_("SummonLevel")) {
            summonLevel = compound.m_128451_("SummonLevel");
            this.getPersistentData().m_128405_("ChaosSummonLevel", summonLevel);
        }
    }

    /**
     * Walks the knight toward its owner when it is idle and far away.
     */
    private static class SmartFollowOwnerGoal extends Goal {
        private final SummonedRoaringKnightEntity knight;

        SmartFollowOwnerGoal(SummonedRoaringKnightEntity knight) {
            this.knight = knight;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
        }

        public boolean m_8036_() {
            // Runs only while the knight has no target and the owner is found in the level.
            return knight.m_5448_() == null && knight.getSummoner() != null;
        }

        public void m_8037_() {
            Player owner = knight.getSummoner();
            // 256 is 16 blocks squared; nearer than that no path is issued, and beyond 20 blocks
            // the knight's own update teleports it instead.
            if (owner != null && knight.m_20280_(owner) > 256.0D) {
                knight.m_21573_().m_5624_(owner, 1.2D);
            }
        }
    }
}
