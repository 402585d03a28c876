/*
 * Each test drives phase one to 250 script health with one hit and takes the phase-two entity that
 * replaces it. Where needed, it ticks that entity through explosion, bait and gather into its
 * active storm. The tests then check the storm's hold on players, its release on unload and after
 * a reload, the blocks it tears up and throws, its shard and bomb volleys forced through private
 * fields, and the death sequence with its drops.
 */
package com.example.chaotic_world_content.brokenscript;

import static com.example.chaotic_world_content.brokenscript.Arena.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.brokenscript.entity.*;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.loading.FMLLoader;
import org.junit.jupiter.api.Test;

// J42: at 250 script health the Broken Script becomes phase two: explosion, bait, gather, the storm with its weak point, held blocks, volleys, 1/11 damage, death
class BrokenScriptPhaseTwoTest {
    // Phase one beaten down to 250 script health by the player's hit
    private static BrokenScriptPhase2Entity beatPhaseOne(ServerPlayer player) {
        BrokenScriptEntity boss = boss(0.5, 6.5);
        TestHost.tick(1);
        // Vanilla health and m_7911_ are set before the 1000 hit, which must leave exactly 250
        // script health and remove phase one.
        boss.m_21153_(400.0F);
        boss.m_7911_(0.0F);
        assertTrue(boss.m_6469_(hit(player), 1000.0F));
        assertEquals(250.0F, boss.getScriptHealth());
        assertTrue(boss.m_213877_());
        BrokenScriptPhase2Entity two = all(BrokenScriptPhase2Entity.class).get(0);
        // Phase two takes phase one's exact position.
        assertEquals(boss.m_20182_(), two.m_20182_());
        return two;
    }

    // ... then through its explosion, bait and gather into the active storm
    private static BrokenScriptPhase2Entity activePhaseTwo(ServerPlayer player) {
        BrokenScriptPhase2Entity two = beatPhaseOne(player);
        // 301 ticks reach the storm: 100 until bait, one more until gather, then 200 of gathering.
        TestHost.tick(301);
        assertTrue(two.isActivePhase());
        return two;
    }

    @Test
    void at250ScriptHealthPhaseTwoExplodesBaitsGathersAndOpensItsStorm() throws Exception {
        ServerPlayer player = fighter();
        BrokenScriptPhase2Entity two = beatPhaseOne(player);
        assertSame(player, two.m_5448_());
        // During the transformation hits are refused, and script health stays at its maximum.
        assertFalse(two.m_6469_(hit(player), 500.0F));
        assertEquals(BrokenScriptPhase2Entity.SCRIPT_MAX_HEALTH, two.getScriptHealth());
        TestHost.tick(100);
        assertEquals(BrokenScriptPhase2Entity.STATE_BAIT, two.getTransformationState());
        TestHost.tick(1);
        assertEquals(BrokenScriptPhase2Entity.STATE_GATHER, two.getTransformationState());
        // The bait throws the player toward -z, away from the boss at z = 6.5, at more than 2
        // blocks per tick.
        assertTrue(player.m_20184_().f_82481_ < -2.0);
        ServerBossEvent bar = get(two, "bossBar");
        // The bar is hidden while gathering and shown again, with the player on it, once the storm
        // is active.
        assertFalse(bar.visible);
        TestHost.tick(200);
        assertTrue(two.isActivePhase());
        assertEquals(42.0F, two.m_20205_());
        assertTrue(bar.visible && bar.players.contains(player));
        BrokenScriptWeakPointEntity weakPoint = all(BrokenScriptWeakPointEntity.class).get(0);
        assertSame(two, weakPoint.getOwnerBoss());
        // The weak point belongs to this boss and floats about 8 above it, within 1.5.
        assertEquals(two.m_20186_() + 8.0, weakPoint.m_20186_(), 1.5);
    }

    @Test
    void theStormHoldsAPlayerWhoseWeakPointHitsCountThreefoldThenThrowsThemOut() throws Exception {
        ServerPlayer player = fighter();
        BrokenScriptPhase2Entity two = activePhaseTwo(player);
        player.m_6021_(two.m_20185_() + 3.0, two.m_20186_(), two.m_20189_());
        // One tick after being moved 3 blocks from the centre, the player is held inside: m_20068_
        // is set and it hangs about 8.2 above the boss.
        TestHost.tick(1);
        assertTrue(two.isInsideStorm(player));
        assertTrue(player.m_20068_());
        assertEquals(two.m_20186_() + 8.2, player.m_20186_(), 0.7);
        BrokenScriptWeakPointEntity weakPoint = all(BrokenScriptWeakPointEntity.class).get(0);
        float before = two.getScriptHealth();
        assertTrue(weakPoint.m_6469_(hit(player), 30.0F));
        // Weak-point hits count threefold, so 30 costs 90 script health.
        assertEquals(before - 90.0F, two.getScriptHealth(), 1e-3);
        ServerPlayer outside = TestHost.player();
        outside.m_6021_(two.m_20185_() + 80.0, two.m_20186_(), two.m_20189_());
        TestHost.tick(20);
        before = two.getScriptHealth();
        // A hit from a player 80 blocks out counts 1/11, so 110 costs 10.
        assertTrue(two.m_6469_(hit(outside), 110.0F));
        assertEquals(before - 10.0F, two.getScriptHealth(), 1e-3);
        // 1 + 20 + 280 = 301 ticks after entering, the player is let go with its flag cleared and
        // thrown at least 13 blocks out horizontally.
        TestHost.tick(280);
        assertFalse(player.getPersistentData().m_128441_(BrokenScriptPhase2Entity.INSIDE_STORM));
        assertFalse(player.m_20068_());
        assertTrue(Math.hypot(player.m_20185_() - two.m_20185_(), player.m_20189_() - two.m_20189_()) >= 13.0);
    }

    @Test
    void aStormWhoseBossIsUnloadedLetsItsPlayerGo() throws Exception {
        ServerPlayer player = fighter();
        BrokenScriptPhase2Entity two = activePhaseTwo(player);
        player.m_6021_(two.m_20185_(), two.m_20186_(), two.m_20189_());
        TestHost.tick(1);
        assertTrue(two.isInsideStorm(player));
        two.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        // Unloading does not release the player at once; the release comes within the next 20
        // ticks and clears both persistent tags.
        assertTrue(player.m_20068_());
        TestHost.tick(20);
        assertFalse(player.getPersistentData().m_128441_(BrokenScriptPhase2Entity.INSIDE_STORM));
        assertFalse(player.getPersistentData().m_128441_(BrokenScriptPhase2Entity.STORM_ENTRY_TICK));
        assertFalse(player.m_20068_());
    }

    @Test
    void aStormLoadedFromItsSaveStillThrowsItsPlayerOutAfter300Ticks() throws Exception {
        ServerPlayer player = fighter();
        BrokenScriptPhase2Entity two = activePhaseTwo(player);
        player.m_6021_(two.m_20185_() + 3.0, two.m_20186_(), two.m_20189_());
        TestHost.tick(100);
        assertTrue(two.isInsideStorm(player));
        // the world is saved and loaded again: the boss comes back from its save, the player with its own data
        CompoundTag save = two.m_20240_(new CompoundTag());
        two.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        BrokenScriptPhase2Entity loaded = BrokenScriptRegistry.BROKEN_SCRIPT_PHASE_TWO.get().m_20615_(FMLLoader.overworld());
        loaded.m_20258_(save);
        FMLLoader.overworld().m_7967_(loaded);
        // The count runs across the reload: 100 ticks before it and 200 after keep the player
        // inside, and the next tick releases it, 301 in all as in the storm that was never saved.
        TestHost.tick(200);
        assertTrue(loaded.isInsideStorm(player));
        TestHost.tick(1);
        assertFalse(player.getPersistentData().m_128441_(BrokenScriptPhase2Entity.INSIDE_STORM));
    }

    @Test
    void aBossUnloadedWhileItHoldsItsThrownVictimGivesItsGravityBack() throws Exception {
        ServerPlayer player = fighter();
        BrokenScriptPhase2Entity two = beatPhaseOne(player);
        // 101 + 46 ticks land in the gather with the player held; unloading now clears m_20068_ at
        // once, unlike the storm's delayed release.
        TestHost.tick(101 + 46);
        assertEquals(BrokenScriptPhase2Entity.STATE_GATHER, two.getTransformationState());
        assertTrue(player.m_20068_());
        two.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        assertFalse(player.m_20068_());
    }

    @Test
    void itHoldsTheBlocksItTouchesThrowsThemAndRainsShardsAndBombs() throws Exception {
        ServerPlayer player = fighter();
        ServerLevel level = FMLLoader.overworld();
        BrokenScriptPhase2Entity two = activePhaseTwo(player);
        BlockPos center = two.m_20183_().m_7918_(0, 5, 0);
        // A 3 × 3 × 3 cube of 27 dirt blocks is built 5 above the boss's block position.
        for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-1, -1, -1), center.m_7918_(1, 1, 1))) level.m_46597_(pos, Blocks.f_50493_.m_49966_());
        TestHost.tick(4);
        assertTrue(level.m_8055_(center).m_60795_());
        // Four ticks later the centre is empty and the boss owns at least 27 block projectiles.
        assertTrue(all(CorruptedBlockProjectileEntity.class).stream().filter(b -> b.isOwnedBy(two.m_20148_())).count() >= 27);
        TestHost.tick(20);
        // six of them launched at the player, the rest still held in orbit
        assertEquals(6, all(CorruptedBlockProjectileEntity.class).stream().filter(b -> Math.abs(b.m_20184_().m_82553_() - 1.4) < 1e-6).count());
        set(two, "specialAttack", 1);
        set(two, "specialTicks", 3);
        // With specialAttack 1 and specialTicks 3 forced, one tick fires five shards owned by the
        // boss.
        TestHost.tick(1);
        assertEquals(5, all(GlitchProjectileEntity.class).stream().filter(p -> p.m_19749_() == two).count());
        set(two, "specialAttack", 2);
        set(two, "specialTicks", 5);
        // specialAttack 2 with specialTicks 5 drops four bombs in a single tick.
        TestHost.tick(1);
        assertEquals(4, all(UnstableBombEntity.class).size());
    }

    @Test
    void aKillingBlowStartsTheDeathSequenceThatEndsInScriptFragmentsAndExperience() throws Exception {
        ServerPlayer player = fighter();
        BrokenScriptPhase2Entity two = activePhaseTwo(player);
        two.m_21153_(10.0F);
        two.m_7911_(0.0F);
        // A 200 hit on 10 health starts the death sequence instead of killing outright: the weak
        // point is removed and the bar drops to 0.
        assertTrue(two.m_6469_(hit(player), 200.0F));
        assertTrue(two.isDeathSequence());
        assertTrue(all(BrokenScriptWeakPointEntity.class).isEmpty());
        assertEquals(0.0F, ((ServerBossEvent) get(two, "bossBar")).progress);
        // The entity stays alive for DEATH_TOTAL_TICKS - 1 ticks and dies on the last one.
        TestHost.tick(BrokenScriptPhase2Entity.DEATH_TOTAL_TICKS - 1);
        assertTrue(two.m_6084_());
        TestHost.tick(1);
        assertFalse(two.m_6084_());
        ItemEntity fragments = all(ItemEntity.class).stream().filter(i -> i.m_32055_().m_150930_(ShadowMagicRegistry.SCRIPT_FRAGMENT.get())).findFirst().orElseThrow();
        // The first script-fragment stack found holds 4 to 8 items.
        assertTrue(fragments.m_32055_().m_41613_() >= 4 && fragments.m_32055_().m_41613_() <= 8);
        // All orbs together must carry 12000 plus the value m_213860_ returns.
        assertEquals(12000 + two.m_213860_(), all(ExperienceOrb.class).stream().mapToInt(ExperienceOrb::m_20801_).sum());
    }
}
