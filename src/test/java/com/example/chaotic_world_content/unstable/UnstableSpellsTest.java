/*
 * Tests each Unstable spell through its own cast call, then drives its session with server ticks
 * and checks blocks, entities, mob and player values against the spell power at level 1. Before
 * each test the player is created and given 1000 mana, and after each test the player is removed.
 * The cast helper does not tick, so each test ticks as far as it needs.
 */
package com.example.chaotic_world_content.unstable;

import static org.junit.jupiter.api.Assertions.*;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.brokenscript.BrokenScriptRegistry;
import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptLaserEntity;
import com.example.chaotic_world_content.brokenscript.entity.CorruptedBlockProjectileEntity;
import com.example.chaotic_world_content.brokenscript.entity.GlitchProjectileEntity;
import com.example.chaotic_world_content.brokenscript.entity.UnstableBombEntity;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import net.mcreator.roaring.entity.ShadeEntity;
import java.util.List;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.FMLLoader;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// J19-J24, J26: the Unstable spells cast through Iron's cast path in the stand-in host, their sessions driven by the server tick
class UnstableSpellsTest {
    ServerLevel level;
    ServerPlayer player;

    @BeforeEach
    void setUp() {
        level = TestHost.level();
        player = TestHost.player();
        MagicData.getPlayerMagicData(player).setMana(1000);
    }

    // a player left in the level would stand on the next test's aim line
    @AfterEach
    void leave() {
        player.m_146870_();
    }

    /**
     * Only starts the cast; ticking, and checking how far the session has got, is left to each
     * test.
     */
    boolean cast(AbstractSpell spell, int spellLevel) {
        return spell.castSpell(level, spellLevel, player, CastSource.SPELLBOOK, true);
    }

    @Test
    void laserEx3CarvesItsPathHurtsWhatIsOnTheLineAndLocksTheCaster() {
        AbstractSpell spell = ShadowMagicRegistry.LASER_EX3.get();
        // A block placed on the beam's line must be gone after the laser runs, while the same kind
        // of block at y -1, below the line, is left.
        level.m_46597_(new BlockPos(0, 1, 6), Blocks.f_50493_.m_49966_());
        ShadeEntity mob = TestHost.shade(0.5, 12.5, 500);
        // The spell power at level 1 is read before the cast and used below as the damage of one
        // hit.
        float damage = spell.getSpellPower(1, player);
        assertTrue(cast(spell, 1));
        TestHost.tick(100);
        assertEquals(1, TestHost.count(BrokenScriptLaserEntity.class));
        assertTrue(level.m_8055_(new BlockPos(0, 1, 6)).m_60795_());
        assertEquals(Blocks.f_50493_, level.m_8055_(new BlockPos(0, -1, 6)).m_60734_());
        // the lock reaches the client: its player is held at the caster's yaw
        LocalPlayer local = FMLLoader.client().f_91074_;
        // The client player is turned to 90 and, after one client tick, is back at 0, so the lock
        // set on the server has reached the client.
        local.m_146922_(90.0F);
        FMLLoader.client().m_91398_();
        assertEquals(0.0F, local.m_146908_());
        // Moved to (3.5, 3.5), the caster is back at x 0.5 after 40 ticks, so movement is locked
        // as well as yaw.
        player.m_6021_(3.5, 0, 3.5);
        TestHost.tick(40);
        assertEquals(0.5, player.m_20185_(), 1e-6);
        // 35 beam ticks, a hit every second one
        assertEquals(500 - 17 * damage, mob.m_21223_(), 1e-3);
        assertEquals(0, TestHost.count(BrokenScriptLaserEntity.class));
    }

    @Test
    void glitchProjectilesHurtAndWeakenTheTargetAndCorruptTheBlocksTheyHit() {
        AbstractSpell spell = ShadowMagicRegistry.GLITCH_PROJECTILES.get();
        ShadeEntity mob = TestHost.shade(0.5, 4.5, 500);
        float damage = spell.getSpellPower(1, player);
        assertTrue(cast(spell, 1));
        // The six projectiles exist right after the cast, before any tick.
        assertEquals(6, TestHost.count(GlitchProjectileEntity.class));
        TestHost.tick(20);
        assertEquals(0, TestHost.count(GlitchProjectileEntity.class));
        // The hit count comes from the drop divided by the per-hit damage and is then checked
        // exactly; each hit after the first raises both effect amplifiers by one up to 2, so 4
        // hits give 2.
        int hits = Math.round((500 - mob.m_21223_()) / damage);
        assertTrue(hits > 0);
        assertEquals(500 - hits * damage, mob.m_21223_(), 1e-3);
        assertEquals(Math.min(2, hits - 1), mob.m_21124_(MobEffects.f_19613_).m_19564_());
        assertEquals(Math.min(2, hits - 1), mob.m_21124_(MobEffects.f_19597_).m_19564_());
        // The mob is removed and a 7 by 5 wall built at z 6, so the second cast's projectiles hit
        // blocks, not the mob.
        mob.m_146870_();
        for (int x = -3; x <= 3; x++) for (int y = 0; y <= 4; y++) level.m_46597_(new BlockPos(x, y, 6), Blocks.f_50493_.m_49966_());
        MagicData.getPlayerMagicData(player).cooldowns.clear();
        assertTrue(cast(spell, 1));
        TestHost.tick(20);
        assertTrue(level.blocks.values().stream().anyMatch(b -> b.m_60734_() == BrokenScriptRegistry.BROKEN_SCRIPT_CORRUPTION.get()));
    }

    @Test
    void fileCollectionDashesCapturesDrainsAndFlings() {
        AbstractSpell spell = ShadowMagicRegistry.FILE_COLLECTION.get();
        ShadeEntity mob = TestHost.shade(0.5, 10.5, 500);
        // Cleared before casting so the hold and its release can be told apart by the two flags
        // checked below.
        mob.m_21557_(false);
        player.m_21153_(10);
        float damage = spell.getSpellPower(1, player);
        assertTrue(cast(spell, 1));
        TestHost.tick(15);
        // From z 0.5, being past z 25 after 15 ticks shows the dash; the captured mob sits 1.15
        // from the caster in x and z.
        assertTrue(player.m_20189_() > 25);
        assertTrue(mob.m_20068_() && mob.m_21525_());
        assertEquals(1.15, Math.hypot(mob.m_20185_() - player.m_20185_(), mob.m_20189_() - player.m_20189_()), 1e-3);
        TestHost.tick(45);
        // drained every 10 ticks of the 50-tick hold, the caster healed 18% of each hit
        assertEquals(500 - 5 * damage, mob.m_21223_(), 1e-3);
        // The caster starts at 10 and gains 0.18 of each of the 5 hits.
        assertEquals(10 + 5 * damage * 0.18F, player.m_21223_(), 1e-3);
        assertFalse(mob.m_20068_() || mob.m_21525_());
        // On release the mob's velocity must be exactly (0, 1.4, 3.2), thrown up and along +z.
        assertEquals(new Vec3(0, 1.4, 3.2), mob.m_20184_());
    }

    @Test
    void earthCorruptionOrbitsBlocksThenLaunchesThemAtTheTarget() {
        AbstractSpell spell = ShadowMagicRegistry.EARTH_CORRUPTION.get();
        ShadeEntity mob = TestHost.shade(0.5, 8.5, 500);
        float damage = spell.getSpellPower(1, player);
        assertTrue(cast(spell, 1));
        TestHost.tick(36);
        List<Entity> blocks = level.entities.stream().filter(e -> e instanceof CorruptedBlockProjectileEntity).toList();
        // After 36 ticks there are 16 orbiting blocks, each holding the expected block type and 3
        // to 7 from the caster in x and z; within 100 more ticks all have hit, for 16 times the
        // damage.
        assertEquals(16, blocks.size());
        for (Entity block : blocks) {
            assertEquals(Blocks.f_50493_, ((CorruptedBlockProjectileEntity) block).getBlockState().m_60734_());
            double r = Math.hypot(block.m_20185_() - player.m_20185_(), block.m_20189_() - player.m_20189_());
            assertTrue(r >= 3 - 1e-6 && r <= 7 + 1e-6, "orbit radius " + r);
        }
        TestHost.tick(100);
        assertEquals(0, TestHost.count(CorruptedBlockProjectileEntity.class));
        assertEquals(500 - 16 * damage, mob.m_21223_(), 1e-3);
    }

    @Test
    void earthCorruptionWithoutATargetRaisesNothing() {
        // The cast itself is accepted with no target, yet nothing rises within 40 ticks.
        assertTrue(cast(ShadowMagicRegistry.EARTH_CORRUPTION.get(), 1));
        TestHost.tick(40);
        assertEquals(0, TestHost.count(CorruptedBlockProjectileEntity.class));
    }

    @Test
    void unstableBlinkTeleportsRoundTheTargetLeavingBombsUntilManaRunsOut() {
        AbstractSpell spell = ShadowMagicRegistry.UNSTABLE_BLINK.get();
        ShadeEntity mob = TestHost.shade(0.5, 10.5, 500);
        MagicData data = MagicData.getPlayerMagicData(player);
        assertTrue(cast(spell, 1));
        // Mana is cut to 50 after the cast has started, so the blink session runs out of mana
        // partway through.
        data.setMana(50);
        int blinks = 0;
        // Runs at most 100 ticks; a tick where x and z are unchanged is not a blink, and each real
        // blink must land 5 to 11 from the target with a bomb placed at the new position.
        for (int i = 0; i < 100 && data.isCasting(); i++) {
            double x = player.m_20185_(), z = player.m_20189_();
            TestHost.tick(1);
            if (player.m_20185_() == x && player.m_20189_() == z) continue;
            blinks++;
            double d = Math.hypot(player.m_20185_() - mob.m_20185_(), player.m_20189_() - mob.m_20189_());
            assertTrue(d >= 5 && d <= 11, "distance to the target " + d);
            assertTrue(level.entities.stream().anyMatch(e -> e instanceof UnstableBombEntity && e.m_20182_().equals(player.m_20182_())));
        }
        // 5 blinks; every second one paid 20 mana (50 -> 30 -> 10); the sixth found 10 and cancelled the cast
        assertEquals(5, blinks);
        assertEquals(10, data.getMana());
        assertFalse(data.isCasting());
        assertTrue(data.isOnCooldown(spell));
    }

    @Test
    void unstableBombardmentBombsExplodeAndHurt() {
        AbstractSpell spell = ShadowMagicRegistry.UNSTABLE_BOMBARDMENT.get();
        ShadeEntity mob = TestHost.shade(0.5, 6.5, 500);
        // The wall at z 8 stands behind the mob at z 6.5, in the path of the bombs.
        for (int x = -3; x <= 3; x++) for (int y = 0; y <= 4; y++) level.m_46597_(new BlockPos(x, y, 8), Blocks.f_50493_.m_49966_());
        float damage = spell.getSpellPower(1, player);
        assertTrue(cast(spell, 1));
        assertEquals(5, TestHost.count(UnstableBombEntity.class));
        // After 29 ticks the mob is untouched; by tick 45 every bomb is gone, each dealing one
        // hit, and the caster still has 20.
        TestHost.tick(29);
        assertEquals(500, mob.m_21223_());
        TestHost.tick(16);
        assertEquals(0, TestHost.count(UnstableBombEntity.class));
        assertEquals(500 - 5 * damage, mob.m_21223_(), 1e-3);
        assertEquals(20, player.m_21223_());
    }

    @Test
    void castingAnUnstableSpellInTheAirCancelsTheNextFallDamage() {
        // Put 10 up and ticked once so the player is in the air when casting; the first landing
        // leaves 20, while the second fall with no cast leaves 13.
        player.m_6021_(0.5, 10, 0.5);
        TestHost.tick(1);
        assertTrue(cast(ShadowMagicRegistry.GLITCH_PROJECTILES.get(), 1));
        TestHost.tick(40);
        assertTrue(player.m_20096_());
        assertEquals(20, player.m_21223_());
        player.m_6021_(0.5, 10, 0.5);
        TestHost.tick(40);
        assertEquals(13, player.m_21223_());
    }
}
