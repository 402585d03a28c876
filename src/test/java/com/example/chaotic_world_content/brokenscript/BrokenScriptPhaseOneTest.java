/*
 * Each test clears the arena with fighter() and spawns a boss facing the player 8 blocks away. To
 * test a single attack, it writes selectedSpecialAttack by reflection before the first tick,
 * fixing the attack the scheduler would otherwise roll; activeSpecialAttack reads -1 while no
 * attack runs. Loops wait for a condition under a tick cap, so a stalled attack fails the later
 * asserts instead of hanging.
 */
package com.example.chaotic_world_content.brokenscript;

import static com.example.chaotic_world_content.brokenscript.Arena.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.brokenscript.entity.*;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.FMLLoader;
import org.junit.jupiter.api.Test;

// J41: phase one of the Broken Script: target, boss bar, block breaking, script health, the attack scheduler and its five attacks
class BrokenScriptPhaseOneTest {
    @Test
    void theBossTargetsShowsItsBarBreaksBlocksAndSchedulesAttacks() throws Exception {
        ServerPlayer player = fighter();
        ServerLevel level = FMLLoader.overworld();
        // Two blocks are stacked in the boss's column. After one tick only the upper one, at y =
        // 2, is gone, while the one at y = 1 and the floor at y = -1 stay.
        level.m_46597_(new BlockPos(0, 2, 8), Blocks.f_50080_.m_49966_());
        level.m_46597_(new BlockPos(0, 1, 8), Blocks.f_50752_.m_49966_());
        BrokenScriptEntity boss = boss(0.5, 8.5);
        TestHost.tick(1);
        assertSame(player, boss.m_5448_());
        assertTrue(level.m_8055_(new BlockPos(0, 2, 8)).m_60795_());
        assertFalse(level.m_8055_(new BlockPos(0, 1, 8)).m_60795_());
        assertFalse(level.m_8055_(new BlockPos(0, -1, 8)).m_60795_());
        ServerBossEvent bar = get(boss, "bossBar");
        assertTrue(bar.players.contains(player));
        // The 300 hit succeeds but vanilla health stays at 1024: the loss goes only to script
        // health, which falls from 5000 to 4700.
        assertTrue(boss.m_6469_(hit(player), 300.0F));
        assertEquals(1024.0F, boss.m_21223_());
        assertEquals(4700.0F, boss.getScriptHealth());
        TestHost.tick(1);
        // Once a tick has passed, the bar shows script health over its maximum, 4700 / 5000 =
        // 0.94.
        assertEquals(0.94F, bar.progress, 1e-6);
        // No attack has started 59 ticks after spawning, and by tick 62 one has.
        TestHost.tick(57);
        assertEquals(-1, (int) get(boss, "activeSpecialAttack"));
        TestHost.tick(3);
        assertTrue((int) get(boss, "activeSpecialAttack") >= 0);
    }

    @Test
    void glitchBodyTeleportsAroundTheTargetLeavingBombsThenReturns() throws Exception {
        ServerPlayer player = fighter();
        BrokenScriptEntity boss = boss(0.5, 8.5);
        set(boss, "selectedSpecialAttack", BrokenScriptEntity.ATTACK_GLITCH_BODY);
        // Within 10 ticks at least four bombs lie within 8 blocks of the player on each horizontal
        // axis.
        TestHost.tick(10);
        assertTrue(all(UnstableBombEntity.class).size() >= 4);
        for (UnstableBombEntity bomb : all(UnstableBombEntity.class)) assertTrue(Math.abs(bomb.m_20185_() - 0.5) <= 8 && Math.abs(bomb.m_20189_() - 0.5) <= 8);
        for (int t = 0; t < 300 && (int) get(boss, "activeSpecialAttack") >= 0; t++) TestHost.tick(1);
        assertTrue(player.m_21223_() < 1000.0F);
        // the attack's end put the boss back where it began, before it moved on in the same tick
        assertEquals(new Vec3(0.5, 0.0, 8.5), new Vec3(boss.f_19854_, boss.f_19855_, boss.f_19856_));
    }

    @Test
    void fileCollectionGrabsTheTargetWhoCannotEscapeAndLeavesItsClone() throws Exception {
        ServerPlayer player = fighter();
        BrokenScriptEntity boss = boss(0.5, 8.5);
        set(boss, "selectedSpecialAttack", BrokenScriptEntity.ATTACK_FILE_COLLECTION);
        // Ten ticks in, the player's m_20202_ is the boss and its persistent data names the boss's
        // UUID; calling m_8127_ does not change that.
        TestHost.tick(10);
        assertSame(boss, player.m_20202_());
        assertEquals(boss.m_20148_(), player.getPersistentData().m_128342_("BielGGGrabbedByBrokenScript"));
        player.m_8127_();
        assertSame(boss, player.m_20202_());
        // 120 ticks later the grab is over: the tag is removed, the player has been hurt, and a
        // clone tagged with victim, owner and team stands in the level.
        TestHost.tick(120);
        assertNull(player.m_20202_());
        assertFalse(player.getPersistentData().m_128441_("BielGGGrabbedByBrokenScript"));
        assertTrue(player.m_21223_() < 1000.0F);
        var clone = level().entities.stream().filter(BrokenScriptCloneManager::isClone).findFirst().orElseThrow();
        assertEquals(player.m_20148_(), clone.getPersistentData().m_128342_(BrokenScriptCloneManager.VICTIM_ID));
        assertEquals(boss.m_20148_(), clone.getPersistentData().m_128342_(BrokenScriptCloneManager.OWNER_ID));
        assertEquals(BrokenScriptCloneManager.TEAM_NAME, clone.m_5647_().m_5758_());
    }

    @Test
    void shardStormRisesAboveTheTargetAndShootsShards() throws Exception {
        ServerPlayer player = fighter();
        BrokenScriptEntity boss = boss(0.5, 8.5);
        set(boss, "selectedSpecialAttack", BrokenScriptEntity.ATTACK_SHARD_STORM);
        // Sixty ticks in, the boss is above y = 8 and every shard's m_19749_ is the boss.
        TestHost.tick(60);
        assertTrue(boss.m_20186_() > 8.0);
        assertFalse(all(GlitchProjectileEntity.class).isEmpty());
        assertTrue(all(GlitchProjectileEntity.class).stream().allMatch(s -> s.m_19749_() == boss));
        // Waits up to 200 ticks for the f_19613_ effect, then expects damage and the f_19597_
        // effect as well.
        for (int t = 0; t < 200 && !player.m_21023_(MobEffects.f_19613_); t++) TestHost.tick(1);
        assertTrue(player.m_21223_() < 1000.0F);
        assertTrue(player.m_21023_(MobEffects.f_19597_));
    }

    @Test
    void earthCorruptionTearsUpTheGroundAndThrowsIt() throws Exception {
        ServerPlayer player = fighter();
        player.m_20242_(true); // the ground it tears up may be the block under the player
        BrokenScriptEntity boss = boss(0.5, 8.5);
        set(boss, "selectedSpecialAttack", BrokenScriptEntity.ATTACK_EARTH_CORRUPTION);
        TestHost.tick(50);
        List<CorruptedBlockProjectileEntity> blocks = all(CorruptedBlockProjectileEntity.class);
        assertTrue(blocks.size() >= 30 && blocks.size() <= 40);
        // The floor holds 49 × 49 = 2401 blocks, with x and z running from -24 to 24. Each
        // projectile took exactly one of them, so 35 projectiles leave 2366.
        assertEquals(49 * 49 - blocks.size(), level().blocks.size());
        assertTrue(blocks.stream().allMatch(b -> b.isOwnedBy(boss.m_20148_())));
        assertEquals(5.0, boss.m_20186_(), 0.5);
        for (int t = 0; t < 500 && (int) get(boss, "activeSpecialAttack") >= 0; t++) TestHost.tick(1);
        float lost = 1000.0F - player.m_21223_();
        // The loss must be positive and a whole multiple of 6, the projectile's default
        // impactDamage.
        assertTrue(lost > 0.0F && lost % 6.0F == 0.0F);
    }

    @Test
    void laserChargesThenFiresAlongItsCorruptedPath() throws Exception {
        ServerPlayer player = fighter();
        ServerLevel level = level();
        BrokenScriptEntity boss = boss(0.5, 8.5);
        set(boss, "selectedSpecialAttack", BrokenScriptEntity.ATTACK_LASER_EX3);
        for (int t = 0; t < 400 && all(BrokenScriptCataclysmLaserEntity.class).isEmpty(); t++) TestHost.tick(1);
        // Three lasers appear together once charging ends. By then corruption blocks stand in the
        // level, the block count is below the floor's 2401, and the player is still at full
        // health.
        assertEquals(3, all(BrokenScriptCataclysmLaserEntity.class).size());
        assertTrue(level.blocks.values().stream().anyMatch(s -> s.m_60734_() == BrokenScriptRegistry.BROKEN_SCRIPT_CORRUPTION.get()));
        assertTrue(level.blocks.size() < 49 * 49);
        assertEquals(1000.0F, player.m_21223_());
        for (int t = 0; t < 200 && (int) get(boss, "activeSpecialAttack") >= 0; t++) TestHost.tick(1);
        // 40 beam ticks, every other one taking 3 health whatever the armour
        assertEquals(940.0F, player.m_21223_());
        // The lasers are gone once activeSpecialAttack is back to -1.
        assertTrue(all(BrokenScriptCataclysmLaserEntity.class).isEmpty());
    }

    /**
     * Returns the overworld without clearing it, unlike TestHost.level, so calling it mid-test
     * keeps the boss and the floor.
     */
    private static ServerLevel level() {
        return FMLLoader.overworld();
    }
}
