/*
 * Runs a 100-tick boss attack in which, on every tick, the boss tries m_20984_ at random spots
 * around its target and, when that succeeds, spawns an unstable bomb there. m_8056_ saves the
 * starting position and zeroes velocity. m_8037_ counts duration down and calls teleportAndBomb.
 * m_8041_ puts the boss back at the saved position.
 */
package com.example.chaotic_world_content.brokenscript.ai;

import com.example.chaotic_world_content.brokenscript.BrokenScriptRegistry;
import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptEntity;
import com.example.chaotic_world_content.brokenscript.entity.UnstableBombEntity;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

public class GlitchBodyGoal extends Goal
{
    private final BrokenScriptEntity boss;
    private int duration;
    private Vec3 initialPos;
    private boolean running;

    public GlitchBodyGoal(BrokenScriptEntity boss)
    {
        this.boss = boss;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_()
    {
        return this.boss.canStartSpecialAttack(BrokenScriptEntity.ATTACK_GLITCH_BODY);
    }

    @Override
    public boolean m_8045_()
    {

        // Nothing here checks the target, so the run lasts its full 100 ticks even without one.
        return this.running && this.duration > 0;
    }

    @Override
    public void m_8056_()
    {
        this.running = true;
        this.duration = 100;
        this.boss.beginSpecialAttack(BrokenScriptEntity.ATTACK_GLITCH_BODY);
        this.initialPos = this.boss.m_20182_();
        this.boss.m_20256_(Vec3.f_82478_);
    }

    @Override
    public void m_8041_()
    {
        this.running = false;

        this.boss.finishSpecialAttack(BrokenScriptEntity.ATTACK_GLITCH_BODY);
        // Return to where the attack started
        if (this.initialPos != null)
            this.boss.m_6021_(this.initialPos.f_82479_, this.initialPos.f_82480_, this.initialPos.f_82481_);
    }

    @Override
    public void m_8037_()
    {
        // Decremented before teleportAndBomb runs, so it sees duration values from 99 down to 0.
        this.duration--;
        this.teleportAndBomb();
    }

    private void teleportAndBomb()
    {
        if (this.boss.m_5448_() == null)
            return;

        // Up to ten attempts to find a valid random spot around the target
        for (int i = 0; i < 10; i++)
        {
            // Each (m_188500_ - 0.5) is scaled by 16 horizontally or 8 vertically; a draw of 0.75
            // puts x 4 blocks from the target.
            double x = this.boss.m_5448_().m_20185_() + (this.boss.m_217043_().m_188500_() - 0.5) * 16.0;
            double y = this.boss.m_5448_().m_20186_() + (this.boss.m_217043_().m_188500_() - 0.5) * 8.0;
            double z = this.boss.m_5448_().m_20189_() + (this.boss.m_217043_().m_188500_() - 0.5) * 16.0;

            if (this.boss.m_20984_(x, y, z, true))
            {

                // The sound plays only when duration is a multiple of 5, which is 20 times over a
                // full run, while a bomb spawns on every success.
                if (this.duration % 5 == 0)
                {
                    this.boss.m_5496_(BrokenScriptRegistry.GLITCH_TELEPORT.get(), 0.18F, 1.0F);
                }
                // The bomb spawns at the sampled coordinates.
                this.boss.m_9236_().m_7967_(new UnstableBombEntity(this.boss.m_9236_(), x, y, z));

                this.boss.m_21391_(this.boss.m_5448_(), 360.0F, 360.0F);
                // Stops at the first success, so each tick spawns at most one bomb, and ten
                // failures mean no bomb that tick.
                break;
            }
        }
    }
}
