/*
 * Makes the parent shade a player-owned summon with the same ownership tags, per-tick target
 * copying, owner and ally damage immunity, and absence of experience and drops as the summoned
 * knight. setSummoner also raises maximum health by level and widens follow range. Two goals
 * replace its movement by setting velocity directly: with no target it circles the owner, and with
 * a live target it flies at it and strikes once every 20 ticks while in reach. When it dies while
 * its owner is alive, the owner is healed and given a short shaded effect.
 */
package com.example.chaotic_world_content.entity;

import java.util.EnumSet;
import java.util.UUID;

import javax.annotation.Nullable;

import net.mcreator.roaring.entity.ShadeEntity;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class SummonedShadeEntity extends ShadeEntity {
    /**
     * Owner UUID, mirrored into persistent data; null until setSummoner or load.
     */
    private UUID summonerId = null;
    private int summonLevel = 1;

    public SummonedShadeEntity(EntityType<? extends ShadeEntity> type, Level level) {
        super((EntityType) type, level);
    }

    public void setSummoner(UUID summonerId, int level) {
        this.summonerId = summonerId;
        this.summonLevel = level;
        // Same persistent-data tags as the knight, read by the hurt checks and target filters of
        // every summon.
        this.getPersistentData().m_128379_("ChaosSummon", true);
        this.getPersistentData().m_128362_("ChaosSummoner", summonerId);
        this.getPersistentData().m_128405_("ChaosSummonLevel", level);

        // Health grows by 30 per level: level 2 adds 60 on top of the base maximum.
        float healthBoost = level * 30.0F;
        AttributeInstance maxHealthAttr = this.m_21051_(Attributes.f_22276_);
        if (maxHealthAttr != null) {
            // The modifier is added as permanent under a fixed UUID, and health is then set to the
            // new maximum so the shade starts full.
            maxHealthAttr.m_22125_(new AttributeModifier(UUID.fromString("33333333-3333-4444-5555-666666666666"),
                    "Summon Shade Health", healthBoost, AttributeModifier.Operation.ADDITION));
            this.m_21153_(this.m_21233_());
        }
        AttributeInstance followRangeAttr = this.m_21051_(Attributes.f_22277_);
        if (followRangeAttr != null) {
            // Base follow range is set to 128 regardless of level.
            followRangeAttr.m_22100_(128.0D);
        }
    }

    public UUID getSummonerId() {
        // Falls back to persistent data when the field is null and caches what it finds.
        if (this.summonerId == null && this.getPersistentData().m_128441_("ChaosSummoner")) {
            this.summonerId = this.getPersistentData().m_128342_("ChaosSummoner");
        }
        return this.summonerId;
    }

    /**
     * Returns null when the owner is not among this level's players.
     */
    public Player getSummoner() {
        UUID id = getSummonerId();
        if (id != null) {
            return this.m_9236_().m_46003_(id);
        }
        return null;
    }


    @Override
    public void m_8119_() {
        super.m_8119_();
        // Same server-side rules as the knight: the owner's last victim, else the owner's last
        // attacker, becomes the target if it passes SummonTargeting and is not the owner, this
        // shade or any ChaosSummon. Otherwise a current target that is the owner, a summon or
        // invalid is cleared.
        if (!this.m_9236_().f_46443_) {
            Player owner = getSummoner();
            if (owner != null) {
                LivingEntity newTarget = owner.m_21214_();
                if (newTarget == null || !newTarget.m_6084_()) {
                    newTarget = owner.m_21188_();
                }
                if (SummonTargeting.isValidLivingTarget(newTarget) && !newTarget.m_20148_().equals(owner.m_20148_()) && !newTarget.m_20148_().equals(this.m_20148_()) && !newTarget.getPersistentData().m_128471_("ChaosSummon")) {
                    this.m_6710_(newTarget);
                } else {
                    LivingEntity currentTarget = this.m_5448_();
                    if (currentTarget != null) {
                        if (currentTarget.m_20148_().equals(owner.m_20148_()) || currentTarget.getPersistentData().m_128471_("ChaosSummon")) {
                            this.m_6710_(null);
                        } else if (!SummonTargeting.isValidLivingTarget(currentTarget)) {
                            this.m_6710_(null);
                        }
                    }
                }
                // Beyond 20 blocks (400 squared) with no target, the shade teleports straight to
                // the owner.
                if (this.m_20280_(owner) > 400.0D && this.m_5448_() == null) {
                    this.m_6021_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
                }
            }
        }
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        // All inherited target goals are removed; only the retaliation and nearest-Enemy goals
        // below pick targets.
        this.f_21346_.m_262460_(goal -> true);

        // Refuses the owner, targets failing SummonTargeting, and same-owner knights or shades
        // before the normal retaliation check.
        this.f_21346_.m_25352_(3, new HurtByTargetGoal(this) {
            @Override
            protected boolean m_26150_(@Nullable LivingEntity target, TargetingConditions targetingConditions) {
                if (target instanceof Player && SummonedShadeEntity.this.summonerId != null && SummonedShadeEntity.this.summonerId.equals(target.m_20148_()))
                    return false;

                if (!SummonTargeting.isValidLivingTarget(target))
                    return false;

                if (target instanceof SummonedRoaringKnightEntity k && k.getSummonerId() != null && k.getSummonerId().equals(SummonedShadeEntity.this.summonerId))
                    return false;
                if (target instanceof SummonedShadeEntity s && s.getSummonerId() != null && s.getSummonerId().equals(SummonedShadeEntity.this.summonerId))
                    return false;
                return super.m_26150_(target, targetingConditions);
            }
        });
        // Nearest Enemy mob, random check interval 5, no sight or path required, with the same
        // owner exclusions.
        this.f_21346_.m_25352_(4, new NearestAttackableTargetGoal<>(this, Mob.class, 5, false, false, target ->
                target instanceof Enemy &&
                        SummonTargeting.isValidLivingTarget(target) &&
                        (summonerId == null || !target.m_20148_().equals(summonerId)) &&
                        !(target instanceof SummonedRoaringKnightEntity k && k.getSummonerId() != null && k.getSummonerId().equals(summonerId)) &&
                        !(target instanceof SummonedShadeEntity s && s.getSummonerId() != null && s.getSummonerId().equals(summonerId))));

        // Orbit at priority 1 and chase at priority 2 both claim movement, but orbit runs only
        // with no target and chase only with a live one, so at most one moves the shade at a time.
        this.f_21345_.m_25352_(1, new OrbitOwnerGoal(this));

        this.f_21345_.m_25352_(2, new ChaseAndAttackTargetGoal(this));
    }

    /**
     * No experience; the empty overrides below replace the parent's loot and equipment drops with
     * nothing.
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

        // Only damage with an attributable entity is examined; hits from the owner or a same-owner
        // summon return false.
        if (source.m_7639_() != null) {

            UUID ownerId = getSummonerId();
            if (ownerId != null) {

                if (source.m_7639_().m_20148_().equals(ownerId)) {
                    return false;
                }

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

        // Any target that fails SummonTargeting is replaced by null before reaching the parent.
        if (target != null && !SummonTargeting.isValidLivingTarget(target)) {
            target = null;
        }
        super.m_6710_(target);
    }

    @Override
    public void m_6667_(DamageSource source) {
        // Only the server applies the death reward, and only to an owner who is present in this
        // level and alive.
        if (!this.m_9236_().f_46443_) {

            Player owner = getSummoner();
            if (owner != null && owner.m_6084_()) {

                // Heals the owner by 4 health points, which is two hearts.
                owner.m_5634_(4.0F);
                // The effect is looked up by registry name; if it is absent, the null check skips
                // it and only the heal applies.
                MobEffect shadedEffect = ForgeRegistries.MOB_EFFECTS.getValue(
                        new ResourceLocation("roaring:shaded"));
                if (shadedEffect != null) {

                    // Lasts 20 ticks (one second) at amplifier 0, is not ambient, hides particles
                    // and shows the icon.
                    owner.m_7292_(new MobEffectInstance(shadedEffect, 20, 0, false, false, true));
                }
            }
        }
        // The parent's death handling runs after the reward.
        super.m_6667_(source);
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        // Saved under keys separate from the persistent-data ones; the level is always written,
        // defaulting to 1.
        super.m_7380_(compound);
        if (summonerId != null) {
            compound.m_128362_("SummonerUUID", summonerId);
        }
        compound.m_128405_("SummonLevel", summonLevel);
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        // Restoring rewrites the persistent-data tags so other summons recognize this one after a
        // reload.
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
     * Circles the owner at a 3-block radius while the shade has no target, steering by velocity
     * rather than pathfinding.
     */
    private static class OrbitOwnerGoal extends Goal {
        private static final double ORBIT_RADIUS = 3.0D;
        private static final double ORBIT_SPEED = 0.022D;
        private final SummonedShadeEntity shade;
        private double angle;
        OrbitOwnerGoal(SummonedShadeEntity shade) {
            this.shade = shade;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
            // The start angle comes from the entity id so that several shades spread around the
            // circle: id 10 gives 11.0 mod 2π ≈ 4.72 radians.
            this.angle = (double)shade.m_19879_() * 1.1D % (Math.PI * 2D);
        }

        public boolean m_8036_() {
            return shade.m_5448_() == null && shade.getSummoner() != null;
        }

        public boolean m_8045_() {
            return shade.m_5448_() == null && shade.getSummoner() != null;
        }

        /**
         * Stops any current path so navigation does not fight the velocity set each tick.
         */
        public void m_8056_() {
            shade.m_21573_().m_26573_();
        }

        public void m_8037_() {
            Player owner = shade.getSummoner();
            if (owner == null) return;
            // Advances 0.022 radians per tick, so a full lap takes about 286 ticks; wrapping keeps
            // the angle within 0 to 2π.
            angle += ORBIT_SPEED;
            if (angle > Math.PI * 2D) angle -= Math.PI * 2D;
            double targetX = owner.m_20185_() + Math.cos(angle) * ORBIT_RADIUS;
            double targetZ = owner.m_20189_() + Math.sin(angle) * ORBIT_RADIUS;
            double targetY = owner.m_20186_();
            double dist = shade.m_20280_(owner);
            // Beyond 24 blocks the shade jumps straight to its point on the circle.
            if (dist > 24.0D * 24.0D) {
                shade.m_6021_(targetX, targetY, targetZ);
            } else {
                double dx = targetX - shade.m_20185_();
                double dy = targetY - shade.m_20186_();
                double dz = targetZ - shade.m_20189_();
                // Velocity is 35% of the remaining offset, so it eases in: 2 blocks away gives 0.7
                // per tick, and 0.2 away gives 0.07. The height aimed at is the owner's feet.
                double step = 0.35D;
                shade.m_20334_(dx * step, dy * step, dz * step);
                // A yaw of the angle plus 90 degrees points the shade toward the circle's centre,
                // which is the owner.
                shade.m_146922_((float) (Math.toDegrees(angle) + 90.0D));
                // Flags the motion change so the new velocity is sent to clients.
                shade.f_19812_ = true;
            }
        }
    }

    /**
     * Flies straight at a live target and attacks it in melee range, with a 20-tick cooldown.
     */
    private static class ChaseAndAttackTargetGoal extends Goal {
        private final SummonedShadeEntity shade;
        private int attackCooldown = 0;

        ChaseAndAttackTargetGoal(SummonedShadeEntity shade) {
            this.shade = shade;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        /**
         * Runs only while the target exists and is alive; the default continue check repeats this
         * test.
         */
        public boolean m_8036_() {
            return shade.m_5448_() != null && shade.m_5448_().m_6084_();
        }

        /**
         * Clears the path and resets the cooldown, so the first hit lands as soon as the target is
         * in reach.
         */
        public void m_8056_() {
            shade.m_21573_().m_26573_();
            attackCooldown = 0;
        }

        public void m_8037_() {
            LivingEntity target = shade.m_5448_();
            if (target == null) return;

            shade.m_21391_(target, 30.0F, 30.0F);

            double distSqr = shade.m_20280_(target);
            // A squared distance of 3 is about 1.73 blocks; farther away the shade moves, and
            // closer it halts and strikes.
            if (distSqr > 3.0) {

                double dx = target.m_20185_() - shade.m_20185_();

                // Aims from its own mid-height to the target's mid-height, so it climbs or dives
                // toward the body centre.
                double dy = (target.m_20186_() + target.m_20206_() * 0.5) - (shade.m_20186_() + shade.m_20206_() * 0.5);
                double dz = target.m_20189_() - shade.m_20189_();
                // The direction is normalized and scaled to 0.5 blocks per tick regardless of
                // distance.
                Vec3 dir = new Vec3(dx, dy, dz).m_82541_();
                double speed = 0.5;

                shade.m_20256_(dir.m_82490_(speed));
                shade.f_19812_ = true;
            } else {
                shade.m_20334_(0, 0, 0);

                // The cooldown is set to 20 and decremented below in the same tick, so with the
                // target kept in reach the next hit comes 20 ticks later.
                if (attackCooldown <= 0) {
                    shade.m_7327_(target);
                    attackCooldown = 20;
                }
            }
            // The countdown also runs while chasing, so time spent closing in shortens the wait.
            if (attackCooldown > 0) attackCooldown--;
        }
    }
}
