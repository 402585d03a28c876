/*
 * Runs an 80-tick volley attack. On start the boss's velocity is set to (0, 2, 0) and the
 * shard-storm attack begins. Each tick the boss eases toward ten blocks above its target, damps
 * horizontal drift and looks at the target. Every tenth tick two projectiles appear on opposite
 * sides of a 3-block circle and are thrown at the target, or straight down when there is none.
 */
package com.example.chaotic_world_content.brokenscript.ai;

import com.example.chaotic_world_content.brokenscript.BrokenScriptRegistry;
import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptEntity;
import com.example.chaotic_world_content.brokenscript.entity.GlitchProjectileEntity;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;

public class ShardStormGoal extends Goal {
    private final BrokenScriptEntity boss;
    private int duration;
    private boolean running;

    public ShardStormGoal(BrokenScriptEntity boss) {
        this.boss = boss;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        return boss.canStartSpecialAttack(BrokenScriptEntity.ATTACK_SHARD_STORM);
    }

    @Override
    public boolean m_8045_() {
        // duration counts down from 80, so the goal ends after 80 ticks.
        return running && this.duration > 0;
    }

    @Override
    public void m_8056_() {
        this.duration = 80;
        this.running = true;
        this.boss.beginSpecialAttack(BrokenScriptEntity.ATTACK_SHARD_STORM);
        this.boss.m_5496_(BrokenScriptRegistry.SHARD_STORM_CAST.get(), 0.7F, 1.0F);
        this.boss.m_20334_(0, 2, 0);
    }

    @Override
    public void m_8041_() {
        this.running = false;
        this.boss.finishSpecialAttack(BrokenScriptEntity.ATTACK_SHARD_STORM);
    }

    @Override
    public void m_8037_() {
        this.duration--;
        if (boss.m_5448_() != null) {
            // Hover ten blocks above the target
            double yDiff = boss.m_5448_().m_20186_() + 10.0D - boss.m_20186_();
            // Vertical speed is 10% of the height gap, clamped to ±1; for example, being 4 blocks
            // low gives 0.4 upward.
            double yMotion = Math.max(-1.0, Math.min(1.0, yDiff * 0.1));
            this.boss.m_20334_(this.boss.m_20184_().f_82479_ * 0.9, yMotion, this.boss.m_20184_().f_82481_ * 0.9);
            this.boss.m_21563_().m_148051_(boss.m_5448_());
        }

        // After the first tick duration is 79, so volleys fire at 70, 60 and so on down to 0,
        // which makes eight volleys.
        if (this.duration % 10 == 0) {
            shootVolley();
        }
    }

    private void shootVolley() {
        this.boss.m_5496_(BrokenScriptRegistry.SHARD_STORM_SHOOT.get(), 0.55F, 1.0F);
        for (int i = 0; i < 2; i++) {
            GlitchProjectileEntity proj = new GlitchProjectileEntity(boss.m_9236_(), boss);
            // The angle advances 2 radians per volley (10 ticks × 0.2), and adding π places the
            // two projectiles opposite each other.
            double angle = this.duration * 0.2 + i * Math.PI;
            double offsetX = Math.cos(angle) * 3.0;
            double offsetZ = Math.sin(angle) * 3.0;
            proj.m_6034_(boss.m_20185_() + offsetX, boss.m_20186_() + 2, boss.m_20189_() + offsetZ);

            if (this.boss.m_5448_() != null) {
                double dx = this.boss.m_5448_().m_20185_() - proj.m_20185_();
                double dy = this.boss.m_5448_().m_20227_(0.3333333333333333) - proj.m_20186_();
                double dz = this.boss.m_5448_().m_20189_() - proj.m_20189_();
                // Speed 1.5 with a spread of 5.0, wider than the 1.0 spread of the downward
                // fallback.
                proj.m_6686_(dx, dy, dz, 1.5F, 5.0F);
            } else {
                proj.m_6686_(0, -1, 0, 1.5F, 1.0F);
            }
            boss.m_9236_().m_7967_(proj);
        }
    }
}
