/*
 * Runs a timed boss attack that holds the boss at a hover point, turns a batch of nearby blocks
 * into projectile entities, circles them around the boss, then fires them one at a time at the
 * target. m_8056_ records the target, the hover point and the ground origin, and resets the
 * counters. m_8037_ increases timer and picks the phase from its value: collection at 22, orbiting
 * from 24 to 91, and launching from 92 on. m_8045_ stops the run at 190 or when the target is
 * gone. The blocks list and the launched index are shared by every phase and by m_8041_, which
 * uses them to discard blocks that were never fired.
 */
package com.example.chaotic_world_content.brokenscript.ai;

import com.example.chaotic_world_content.brokenscript.BrokenScriptRegistry;
import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptEntity;
import com.example.chaotic_world_content.brokenscript.entity.CorruptedBlockProjectileEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class EarthCorruptionGoal extends Goal
{
    private final BrokenScriptEntity boss;
    /**
     * Projectiles are kept in collection order, so indices below launched have been fired and the
     * rest are still held.
     */
    private final List<CorruptedBlockProjectileEntity> blocks = new ArrayList<>();
    private LivingEntity target;
    private Vec3 hoverPosition;
    private BlockPos groundOrigin;
    private int timer;
    /**
     * Index of the next block to fire, and also the count already handed out, which m_8041_
     * compares against.
     */
    private int launched;
    private boolean running;

    public EarthCorruptionGoal(BrokenScriptEntity boss)
    {
        this.boss = boss;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_()
    {
        return this.boss.canStartSpecialAttack(BrokenScriptEntity.ATTACK_EARTH_CORRUPTION);
    }

    @Override
    public boolean m_8045_()
    {
        // The firing window covers even timer values from 92 up to about 190, which gives roughly
        // 50 launch ticks.
        return this.running
                && this.target != null
                && this.target.m_6084_()
                && this.timer < 190;
    }

    @Override
    public void m_8056_()
    {
        // With no target the method returns before running is set, so m_8045_ is false and the
        // attack does not proceed.
        this.target = this.boss.m_5448_();
        if (this.target == null)
            return;

        this.boss.beginSpecialAttack(BrokenScriptEntity.ATTACK_EARTH_CORRUPTION);
        // The hover point is fixed 5 blocks above the starting spot, and m_8037_ pulls the boss
        // back toward it on every tick.
        this.hoverPosition = this.boss.m_20182_().m_82520_(0.0, 5.0, 0.0);
        this.groundOrigin = this.boss.m_20183_();
        this.timer = 0;
        this.launched = 0;
        this.running = true;
        this.blocks.clear();
        this.boss.m_5496_(BrokenScriptRegistry.GLITCH_TELEPORT.get(), 0.75F, 0.55F);
    }

    @Override
    public void m_8041_()
    {
        this.running = false;
        // Blocks still held when the attack ends early are removed
        for (CorruptedBlockProjectileEntity block : this.blocks)
        {
            // indexOf gives this block's position in the list; blocks at or past launched were
            // never fired and are removed, while fired blocks keep flying.
            if (block.m_6084_() && this.blocks.indexOf(block) >= this.launched)
                block.m_146870_();
        }
        this.blocks.clear();
        // Resets the m_20242_ flag that m_8037_ sets to true on every tick.
        this.boss.m_20242_(false);
        this.boss.finishSpecialAttack(BrokenScriptEntity.ATTACK_EARTH_CORRUPTION);
    }

    @Override
    public void m_8037_()
    {
        this.timer++;
        this.boss.m_21573_().m_26573_();
        this.boss.m_20242_(true);
        this.boss.m_21563_().m_24960_(this.target, 360.0F, 360.0F);

        // Pull the boss towards its hover point above the starting position
        Vec3 correction = this.hoverPosition.m_82546_(this.boss.m_20182_()).m_82490_(0.22);
        // Velocity is set, not added, to 22% of the remaining gap, so a 5-block gap gives 1.1 per
        // tick and the pull shrinks as the boss closes in.
        this.boss.m_20256_(correction);

        // Blocks are collected once, at tick 22, and orbit from tick 24 to 91.
        if (this.timer == 22)
            this.collectBlocks();

        if (this.timer >= 24 && this.timer < 92)
            this.orbitBlocks();

        // Fire one collected block every other tick
        if (this.timer >= 92 && this.timer % 2 == 0 && this.launched < this.blocks.size())
        {
            // launched advances even when the block has died, so a destroyed block still uses up
            // its launch slot.
            CorruptedBlockProjectileEntity block = this.blocks.get(this.launched++);
            if (block.m_6084_())
                block.launchAt(this.target);
        }

        if (this.timer == 92)
            this.boss.m_5496_(BrokenScriptRegistry.SHARD_STORM_CAST.get(), 0.8F, 0.6F);
    }

    private void collectBlocks()
    {
        // Collects nothing outside a ServerLevel, which leaves the orbit and launch phases with an
        // empty list.
        if (!(this.boss.m_9236_() instanceof ServerLevel level))
            return;

        // The LinkedHashSet merges the two scan areas without duplicates where they overlap.
        Set<BlockPos> candidates = new LinkedHashSet<>();
        this.scanBlocks(level, this.groundOrigin, candidates);
        this.scanBlocks(level, this.target.m_20183_(), candidates);

        List<BlockPos> ordered = new ArrayList<>(candidates);
        // Shuffling with a seed from the boss's random source spreads the picked blocks over both
        // areas instead of favouring the first corner scanned.
        Collections.shuffle(ordered, new Random(this.boss.m_217043_().m_188505_()));

        // Takes 30 plus m_188503_(11) blocks, capped at the candidate count, so a sparse area
        // yields fewer.
        int amount = Math.min(ordered.size(), 30 + this.boss.m_217043_().m_188503_(11));
        for (int i = 0; i < amount; i++)
        {
            BlockPos pos = ordered.get(i);
            BlockState state = level.m_8055_(pos);
            CorruptedBlockProjectileEntity projectile = new CorruptedBlockProjectileEntity(level, this.boss, state);
            projectile.m_20219_(Vec3.m_82512_(pos));
            // The block is removed and recorded only if the projectile was added to the level; if
            // it was not, the block stays where it is.
            if (level.m_7967_(projectile))
            {
                this.blocks.add(projectile);
                level.m_7471_(pos, false);
                level.m_5594_(null, pos, BrokenScriptRegistry.BLOCK_PICK.get(), SoundSource.HOSTILE,
                        0.3F, 0.78F + this.boss.m_217043_().m_188501_() * 0.4F);
            }
        }

        this.boss.m_5496_(BrokenScriptRegistry.FILE_COLLECTION_TRAP.get(), 0.75F, 0.55F);
    }

    private void scanBlocks(ServerLevel level, BlockPos center, Set<BlockPos> candidates)
    {
        // Scans a 25 x 15 x 25 box around center (12 blocks each way horizontally, 10 below to 4
        // above), which is 9375 positions per call.
        for (int x = -12; x <= 12; x++)
        {
            for (int y = -10; y <= 4; y++)
            {
                for (int z = -12; z <= 12; z++)
                {
                    BlockPos pos = center.m_7918_(x, y, z);
                    BlockState state = level.m_8055_(pos);
                    if (state.m_60795_() || !state.m_60819_().m_76178_() || state.m_155947_())
                        continue;
                    // Skip unbreakable blocks
                    if (state.m_60800_(level, pos) < 0.0F)
                        continue;
                    // Keeps the boss's own corruption blocks out of the pool.
                    if (state.m_60734_() == BrokenScriptRegistry.BROKEN_SCRIPT_CORRUPTION.get())
                        continue;
                    candidates.add(pos.m_7949_());
                }
            }
        }
    }

    private void orbitBlocks()
    {
        // Runs from 0 at tick 24 to about 0.99 at tick 91, adding nearly one extra full turn of
        // spin over the orbit phase.
        double progress = (this.timer - 24) / 68.0;
        for (int i = 0; i < this.blocks.size(); i++)
        {
            CorruptedBlockProjectileEntity block = this.blocks.get(i);
            if (!block.m_6084_())
                continue;

            // The ring turns 0.18 radians per tick and spaces the blocks evenly; with 30 blocks
            // they sit about 0.21 radians apart.
            double angle = this.timer * 0.18 + i * (Math.PI * 2.0 / Math.max(1, this.blocks.size()));
            // Radius cycles over five rings by index, from 3.0 to 5.2.
            double radius = 3.0 + (i % 5) * 0.55;
            // Height cycles over seven layers 0.65 apart, from 0.5 to 4.4 above the boss, plus a
            // bob of up to 0.4.
            double y = this.boss.m_20186_() + 0.5 + (i % 7) * 0.65 + Math.sin(angle * 2.0) * 0.4;
            Vec3 pos = new Vec3(
                    this.boss.m_20185_() + Math.cos(angle) * radius,
                    y,
                    this.boss.m_20189_() + Math.sin(angle) * radius);
            block.setOrbitPosition(pos, (float) Math.toDegrees(angle) + (float) (progress * 360.0));
        }
    }
}
