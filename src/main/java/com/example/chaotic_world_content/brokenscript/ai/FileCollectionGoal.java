/*
 * Drives a dash-and-grab boss attack with two phases, chosen by phase: a charge that steers the
 * boss at its target and grabs the first entity it reaches, then a trap that keeps that victim
 * mounted on the boss and damages it before throwing it. m_8056_ starts the dash, and m_8037_
 * sends each tick to tickCharge or tickTrap. target is replaced by whatever is hit, so the victim
 * can differ from the boss's own target. beginLogicalGrab saves the victim's m_20068_ and no-AI
 * values and tags its persistent data. m_8041_ calls releaseLogicalGrab, so any stop restores
 * them.
 */
package com.example.chaotic_world_content.brokenscript.ai;

import com.example.chaotic_world_content.brokenscript.BrokenScriptCloneManager;
import com.example.chaotic_world_content.brokenscript.BrokenScriptRegistry;
import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptEntity;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class FileCollectionGoal extends Goal
{
    private final BrokenScriptEntity boss;
    private LivingEntity target;
    /**
     * 0 while charging and 1 while the victim is trapped.
     */
    private int phase;
    /**
     * Counts up during the charge and counts down from 60 during the trap.
     */
    private int timer;
    private boolean running;
    /**
     * These saved values are restored only when captureStateStored is set, so stopping before any
     * grab leaves the target unchanged.
     */
    private boolean capturedMobNoAi;
    private boolean capturedNoGravity;
    private boolean captureStateStored;
    private boolean cloneCreatedForTarget;

    public FileCollectionGoal(BrokenScriptEntity boss)
    {
        this.boss = boss;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_()
    {
        LivingEntity currentTarget = this.boss.m_5448_();
        // The distance check runs before canStartSpecialAttack, so far-away targets never reach
        // the shared attack check.
        return currentTarget != null
                && this.boss.m_20280_(currentTarget) < 1600.0
                && this.boss.canStartSpecialAttack(BrokenScriptEntity.ATTACK_FILE_COLLECTION);
    }

    @Override
    public boolean m_8045_()
    {
        // There is no timeout here; the charge and the trap end themselves through m_8041_, which
        // clears running.
        return this.running && this.target != null && this.target.m_6084_();
    }

    @Override
    public void m_8056_()
    {
        this.target = this.boss.m_5448_();
        if (this.target == null)
            return;
        this.phase = 0;
        this.timer = 0;
        this.running = true;
        this.cloneCreatedForTarget = false;
        this.boss.beginSpecialAttack(BrokenScriptEntity.ATTACK_FILE_COLLECTION);
        this.boss.m_21573_().m_26573_();
        this.boss.m_5496_(BrokenScriptRegistry.FILE_COLLECTION_CHARGE.get(), 0.7F, 1.0F);
        // Uses the same 2.5 speed that tickCharge keeps while it steers.
        this.boss.m_20256_(this.target.m_20182_().m_82546_(this.boss.m_20182_()).m_82541_().m_82490_(2.5D));
        this.boss.m_21391_(this.target, 360.0F, 360.0F);
    }

    @Override
    public void m_8041_()
    {
        this.running = false;
        this.releaseLogicalGrab();
        this.boss.finishSpecialAttack(BrokenScriptEntity.ATTACK_FILE_COLLECTION);
        this.boss.m_20256_(Vec3.f_82478_);
        if (this.target != null)
            this.target.getPersistentData().m_128473_("BielGGGrabbedByBrokenScript");
        // Dismounts only if the victim is still riding this boss.
        if (this.target != null && this.target.m_20159_() && this.target.m_20202_() == this.boss)
            this.target.m_8127_();
    }

    @Override
    public void m_8037_()
    {

        // Also covers the trap phase: a victim that dies while held ends the attack and is
        // released.
        if (this.target == null || !this.target.m_6084_())
        {
            this.m_8041_();
            return;
        }

        if (this.phase == 0)
            this.tickCharge();
        else
            this.tickTrap();
    }

    private void tickCharge()
    {
        if (this.timer < 30)
        {
            // Steer the dash gradually towards the target while keeping its speed
            Vec3 current = this.boss.m_20184_();
            Vec3 desired = this.target.m_20182_().m_82546_(this.boss.m_20182_())
                    .m_82541_().m_82490_(2.5D);

            // Blends 80% of the current heading with 20% toward the target, then rescales to 2.5.
            // With heading (2.5, 0, 0) and the target due along z, the blend is (2.0, 0, 0.5)
            // before rescaling, so turns are gradual and speed stays constant.
            this.boss.m_20256_(current.m_82490_(0.8).m_82549_(desired.m_82490_(0.2)).m_82541_().m_82490_(2.5D));
        }
        this.boss.m_21563_().m_148051_(this.target);

        LivingEntity hit = null;
        // The original target takes priority, and other entities are checked only when it is out
        // of reach.
        if (this.boss.m_20280_(this.target) < 9.0
                || this.boss.m_20191_().m_82400_(1.5).m_82381_(this.target.m_20191_().m_82400_(1.0)))
        {
            hit = this.target;
        }
        else
        {
            // Anything capturable in the path of the dash is grabbed instead
            Vec3 movement = this.boss.m_20184_();
            // The box is stretched along this tick's movement and grown by 2; the first entity
            // that canCapture accepts, in the order m_6443_ returns them, becomes the victim.
            AABB sweptHitbox = this.boss.m_20191_().m_82369_(movement).m_82400_(2.0);
            for (LivingEntity candidate : this.boss.m_9236_().m_6443_(LivingEntity.class,
                    sweptHitbox, this.boss::canCapture))
            {
                hit = candidate;
                break;
            }
        }

        if (hit != null)
        {
            // From here on target means the grabbed entity.
            this.target = hit;

            this.phase = 1;
            // The trap counts down from 60, with damage on multiples of 10: 60, 50, ... 0 gives 7
            // hits of 1.5 before finish runs.
            this.timer = 60;
            this.boss.m_20256_(Vec3.f_82478_);
            this.boss.m_5496_(BrokenScriptRegistry.FILE_COLLECTION_TRAP.get(), 0.65F, 1.0F);
            this.beginLogicalGrab();
            this.target.m_7998_(this.boss, true);
            return;
        }

        // Because of the post-increment, the charge gives up on its 62nd tick without a hit, when
        // 61 is compared.
        if (this.timer++ > 60)
            this.m_8041_();
    }

    private void tickTrap()
    {
        // Keep the captured entity mounted and pinned inside the boss
        if (!this.target.m_20159_() || this.target.m_20202_() != this.boss)
        {
            // Re-tags and remounts the victim on any tick where it has come off the boss.
            this.target.getPersistentData().m_128362_("BielGGGrabbedByBrokenScript", this.boss.m_20148_());
            this.target.m_7998_(this.boss, true);
        }
        // The flags are reapplied every tick, while the originals saved by beginLogicalGrab are
        // left as they were.
        if (this.target instanceof Mob mob)
            mob.m_21557_(true);
        this.target.m_20242_(true);
        this.target.m_20256_(Vec3.f_82478_);
        // Pins the victim at 45% of the boss's m_20206_ above the boss's position.
        this.target.m_6021_(this.boss.m_20185_(), this.boss.m_20186_() + this.boss.m_20206_() * 0.45, this.boss.m_20189_());
        this.target.f_19864_ = true;

        if (this.timer % 10 == 0)
            this.target.m_6469_(this.boss.m_9236_().m_269111_().m_269333_(this.boss), 1.5F);
        if (this.timer-- <= 0)
            this.finish();
    }

    private void finish()
    {
        this.releaseLogicalGrab();
        // The victim is dismounted before the throw velocity is set.
        this.target.m_8127_();

        // The clone spot is 2.5 blocks back along m_20154_ from the boss and 0.25 up.
        Vec3 clonePosition = this.boss.m_20182_()
                .m_82549_(this.boss.m_20154_().m_82490_(-2.5))
                .m_82520_(0.0D, 0.25D, 0.0D);
        // Only players get a clone.
        if (!this.cloneCreatedForTarget && this.target instanceof Player)
            BrokenScriptCloneManager.spawnClone(this.boss, this.target, clonePosition);

        // The throw is m_20154_ scaled by 3, plus 2.5 upward.
        this.target.m_20256_(this.boss.m_20154_().m_82490_(3.0D).m_82520_(0.0D, 2.5D, 0.0D));
        this.target.f_19864_ = true;
        this.boss.m_5496_(BrokenScriptRegistry.FILE_COLLECTION_THROW.get(), 0.7F, 1.0F);
        // Calls releaseLogicalGrab a second time; captureStateStored is already cleared, so that
        // call only removes the marker.
        this.m_8041_();
    }

    private void beginLogicalGrab()
    {
        this.target.getPersistentData().m_128362_("BielGGGrabbedByBrokenScript", this.boss.m_20148_());
        // Saved before it is overwritten, so releaseLogicalGrab can restore it.
        this.capturedNoGravity = this.target.m_20068_();
        if (this.target instanceof Mob mob)
        {
            // Set only for a Mob, and release restores it only for a Mob.
            this.capturedMobNoAi = mob.m_21525_();
            mob.m_21557_(true);
        }
        this.target.m_20242_(true);
        this.captureStateStored = true;
    }

    private void releaseLogicalGrab()
    {
        if (this.target == null)
            return;

        this.target.getPersistentData().m_128473_("BielGGGrabbedByBrokenScript");
        if (this.captureStateStored)
        {
            this.target.m_20242_(this.capturedNoGravity);
            if (this.target instanceof Mob mob)
                mob.m_21557_(this.capturedMobNoAi);
        }
        // Cleared so a later release does not restore values that are already restored.
        this.captureStateStored = false;
    }
}
