/*
 * Tests the arena session of a spell fetched by its registry id. A player's cast moves the caster
 * and a copy of the victim into the nether, builds blocks around a center point and protects them
 * from breaking. Arena-input packets then scroll and cast slot spells, each costing clock time and
 * starting a cooldown, until the slot-4 ultimate fires. Killing the held victim, or letting the
 * clock run out, ends the session and puts players, mobs and blocks back as they were. Other tests
 * cover a session started by a mob and a cast with no target.
 */
package com.example.chaotic_world_content.spells;

import static org.junit.jupiter.api.Assertions.*;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.spells.arena.ArenaManager;
import com.example.chaotic_world_content.spells.client.ClientArenaData;
import com.example.chaotic_world_content.spells.network.NetworkHandler;
import com.example.chaotic_world_content.spells.network.PacketArenaInput;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import net.mcreator.roaring.entity.ShadeEntity;
import net.mcreator.roaring.init.RoaringModEntities;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// J27: The Final Breath's arena, from the cast to its clean-up
class TheFinalBreathTest {
    /**
     * Set once before all tests and reused by every test that sends input packets, since those
     * packets act on this player.
     */
    static ServerPlayer caster;

    @BeforeAll
    static void firstPlayer() {
        TestHost.level();
        caster = TestHost.player(); // the client's LocalPlayer: PacketArenaInput comes from it
    }

    static AbstractSpell spell() {
        return SpellRegistry.getSpell("bielgg_spells:the_final_breath");
    }

    /**
     * Gives 1000 mana, fails the test if the cast is refused, then ticks through the effective
     * cast time so the session has started on return.
     */
    static void cast(ServerPlayer player, int spellLevel) {
        MagicData.getPlayerMagicData(player).setMana(1000);
        assertTrue(spell().castSpell(player.m_9236_(), spellLevel, player, CastSource.SPELLBOOK, true));
        TestHost.tick(spell().getEffectiveCastTime(spellLevel, player));
    }

    static boolean chat(ServerPlayer player, String key) {
        return player.chat.stream().anyMatch(c -> c.getString().equals(key));
    }

    /**
     * Sends one packet per step, so scrolling two slots takes times = 2.
     */
    static void input(PacketArenaInput.Action action, int times) {
        for (int i = 0; i < times; i++) NetworkHandler.CHANNEL.sendToServer(new PacketArenaInput(action));
    }

    /**
     * The event bus returns true when a listener cancels the event, so true here means the block
     * at pos is protected from breaking.
     */
    static boolean breakCancelled(ServerLevel level, BlockPos pos) {
        return MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, level.m_8055_(pos), caster));
    }

    @Test
    void arenaHoldsTheVictimUntilItDiesThenEverythingIsPutBack() {
        ShadeEntity victim = TestHost.mob(RoaringModEntities.SHADE.get(), 0.5, 5.5);
        cast(caster, 2);
        ServerLevel nether = FMLLoader.server().m_129880_(Level.f_46429_);
        // The center is taken from the caster's arena position, y rounded and lowered by 2; every
        // block offset below is measured from it.
        BlockPos center = BlockPos.m_274561_(caster.m_20185_(), Math.round(caster.m_20186_()) - 2, caster.m_20189_());
        assertSame(nether, caster.m_9236_());
        assertTrue(caster.m_5833_() && caster.m_21023_(MobEffects.f_19609_));
        LivingEntity held = (LivingEntity) nether.m_8791_(victim.m_20148_()); // the victim's copy in the arena's level
        assertEquals(center.m_123342_() - 8, held.m_20186_(), 1.0);
        assertTrue(held.m_21023_(MobEffects.f_19619_));
        // A block stands at offset (10, 3, -4) while (9, 3, -4) one step in is empty; after the
        // session ends the first spot must be empty too.
        assertSame(Blocks.f_50752_, nether.m_8055_(center.m_7918_(10, 3, -4)).m_60734_());
        assertTrue(nether.m_8055_(center.m_7918_(9, 3, -4)).m_60795_());
        // A spot 10 below the center cannot be broken during the session; after the session ends
        // the same check returns false.
        assertTrue(breakCancelled(nether, center.m_7918_(0, -10, 0)));
        assertTrue(ClientArenaData.active);
        // Level 2 expects 80 * 60 ticks within 5, while the level-1 test waits 40 * 60 ticks for
        // the clock to run out.
        assertEquals(80 * 60, ClientArenaData.timeLeft, 5);

        input(PacketArenaInput.Action.SCROLL_DOWN, 2); // slot 2: irons_spellbooks:magma_bomb, 20 s off the clock, 20 s cooldown
        assertEquals(2, ClientArenaData.selectedSlot);
        int before = ClientArenaData.timeLeft;
        input(PacketArenaInput.Action.CAST, 1);
        // 400 ticks is the 20 s taken off the clock at 20 ticks per second.
        assertEquals(before - 400, ClientArenaData.timeLeft);
        assertEquals(400, ClientArenaData.cooldowns.get(2));
        // slot 3: traveloptics:lava_bomb (40 s, 60 s), slot 1: cataclysm_spellbooks:comet_shower (20 s, 30 s), slot 0: infernal_strike (10 s, 5 s)
        for (int step : new int[] {-1, 2, 1}) {
            // SCROLL_DOWN raises the slot, so from slot 2 the steps -1, 2, 1 visit slots 3, 1 and
            // 0, casting once in each.
            input(step < 0 ? PacketArenaInput.Action.SCROLL_DOWN : PacketArenaInput.Action.SCROLL_UP, Math.abs(step));
            input(PacketArenaInput.Action.CAST, 1);
        }
        assertFalse(chat(caster, "message.bielgg_spells.arena.spell_not_found"));
        // 400 + 800 + 400 + 200 = 1800 ticks in all, and the cooldowns 100, 600, 400, 1200 are 5
        // s, 30 s, 20 s and 60 s for slots 0 to 3.
        assertEquals(before - 400 - 800 - 400 - 200, ClientArenaData.timeLeft);
        assertEquals(List.of(100, 600, 400, 1200), List.of(0, 1, 2, 3).stream().map(ClientArenaData.cooldowns::get).toList());

        input(PacketArenaInput.Action.SCROLL_UP, 1); // round to slot 4: the ultimate
        assertEquals(4, ClientArenaData.selectedSlot);
        input(PacketArenaInput.Action.CAST, 1);
        assertTrue(ClientArenaData.ultimateActive);
        FMLLoader.server().commandsRun.clear();
        TestHost.tick(10);
        // The expected command names the victim's UUID string, 60 magic damage for level 2, and
        // the caster's UUID.
        assertTrue(FMLLoader.server().commandsRun.stream().anyMatch(r -> r.command().equals("damage " + victim.m_20149_() + " " + 30 * 2 + " magic by " + caster.m_20148_())));

        // Killing the held copy ends the session on the next tick: a chat key, the caster back in
        // the overworld at z 0.5, the arena block removed, the client flag off and breaking
        // allowed again.
        held.m_6469_(nether.m_269111_().m_269425_(), 1000);
        TestHost.tick(1);
        assertTrue(chat(caster, "message.bielgg_spells.arena.victim_died"));
        assertSame(FMLLoader.overworld(), caster.m_9236_());
        assertEquals(0.5, caster.m_20189_(), 1e-6);
        assertFalse(caster.m_5833_());
        assertTrue(nether.m_8055_(center.m_7918_(10, 3, -4)).m_60795_());
        assertFalse(ClientArenaData.active);
        assertFalse(breakCancelled(nether, center.m_7918_(0, -10, 0)));
    }

    @Test
    void whenTheTimeIsUpTheVictimComesBackAliveAndTheMusicStops() {
        ServerPlayer player = TestHost.player();
        // Placed at x -9.5 so this arena is built away from the first test's.
        player.m_6021_(-9.5, 0, 0.5);
        ShadeEntity victim = TestHost.mob(RoaringModEntities.SHADE.get(), -9.5, 5.5);
        FMLLoader.server().commandsRun.clear();
        cast(player, 1);
        assertNotNull(FMLLoader.server().m_129880_(Level.f_46429_).m_8791_(victim.m_20148_()));
        // At level 1 the clock lasts 40 * 60 ticks, so this wait runs it out and the session ends
        // on time.
        TestHost.tick(40 * 60);
        assertTrue(chat(player, "message.bielgg_spells.arena.time_up"));
        LivingEntity back = (LivingEntity) FMLLoader.overworld().m_8791_(victim.m_20148_());
        // The victim found back in the overworld has the effect checked on the held copy removed
        // and keeps its x of -9.5.
        assertTrue(back.m_6084_() && !back.m_21023_(MobEffects.f_19619_));
        assertEquals(-9.5, back.m_20185_(), 1e-6);
        List<String> sounds = FMLLoader.server().commandsRun.stream().map(r -> r.command()).filter(c -> c.startsWith("playsound") || c.startsWith("stopsound")).toList();
        assertEquals(2, sounds.size());
        // Exactly one play and one stop command; the sound id is the second word of playsound or
        // the fourth of stopsound and must be a registered sound event.
        for (String c : sounds) assertTrue(ForgeRegistries.SOUND_EVENTS.containsKey(new ResourceLocation(c.split(" ")[c.startsWith("playsound") ? 1 : 3])), c);
    }

    @Test
    void aMobsArenaRunsItsUltimateOnceAndGivesTheMobBackAsItWas() {
        ShadeEntity mage = TestHost.mob(RoaringModEntities.SHADE.get(), 20.5, 0.5);
        ShadeEntity victim = TestHost.mob(RoaringModEntities.SHADE.get(), 20.5, 5.5);
        FMLLoader.server().commandsRun.clear();
        ArenaManager.getInstance().startSession(mage, victim, 1);
        // 1320 ticks cover the 100-tick wait, the 1200-tick ultimate and 20 more, and the cast
        // command is counted exactly once over that span.
        TestHost.tick(100 + 1200 + 20); // the ultimate after 100 ticks, for its 1200
        assertEquals(1, FMLLoader.server().commandsRun.stream().filter(r -> r.command().equals("cast @s traveloptics:eek 1")).count());
        ServerLevel nether = FMLLoader.server().m_129880_(Level.f_46429_);
        ((LivingEntity) nether.m_8791_(victim.m_20148_())).m_6469_(nether.m_269111_().m_269425_(), 1000);
        TestHost.tick(1);
        Mob back = (Mob) FMLLoader.overworld().m_8791_(mage.m_20148_());
        // After the victim dies, the mage returns to the overworld with all three flags false, as
        // before the session.
        assertFalse(back.m_20147_() || back.m_20068_() || back.m_21525_());
    }

    @Test
    void noTargetNoArena() {
        ServerPlayer player = TestHost.player();
        player.m_6021_(10.5, 0, 0.5);
        cast(player, 1);
        assertTrue(chat(player, "message.bielgg_spells.no_target"));
        assertSame(FMLLoader.overworld(), player.m_9236_());
        assertFalse(player.m_5833_());
    }
}
