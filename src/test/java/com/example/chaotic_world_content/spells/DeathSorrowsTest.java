/*
 * Tests a spell fetched by its registry id and cast at level 2 on a mob given 200 points: it
 * checks the value that drops after ten ticks, the summon commands the server records, a hit on
 * the caster that is refused, no further drop once the mob leaves the zone, and no more commands
 * once the effect ends. A second test casts with no mob nearby and expects a chat key and no
 * commands at all. Each test clears the server's recorded command list just before casting, so
 * every count comes from this spell alone.
 */
package com.example.chaotic_world_content.spells;

import static org.junit.jupiter.api.Assertions.*;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.spells.client.ClientDeathSorrowsData;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import java.util.List;
import net.mcreator.roaring.entity.ShadeEntity;
import net.mcreator.roaring.init.RoaringModEntities;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.fml.loading.FMLLoader;
import org.junit.jupiter.api.Test;

// J28: Death Sorrows: waves around the victim, damage while it stays in the zone, the caster safe from its own waves
class DeathSorrowsTest {
    /**
     * Sets mana to 750, fails the test if the cast is refused, then ticks through the effective
     * cast time for that level so the effect is already running on return.
     */
    static void cast(ServerPlayer player, int spellLevel) {
        AbstractSpell spell = SpellRegistry.getSpell("bielgg_spells:death_sorrows");
        MagicData.getPlayerMagicData(player).setMana(750);
        assertTrue(spell.castSpell(player.m_9236_(), spellLevel, player, CastSource.SPELLBOOK, true));
        TestHost.tick(spell.getEffectiveCastTime(spellLevel, player));
    }

    /**
     * Keeps the server's recorded commands in run order, so index 0 is the earliest command with
     * that prefix.
     */
    static List<String> commands(String prefix) {
        return FMLLoader.server().commandsRun.stream().map(r -> r.command()).filter(c -> c.startsWith(prefix)).toList();
    }

    @Test
    void wavesHurtTheVictimInTheZoneButNeverTheCaster() {
        ServerLevel level = TestHost.level();
        ServerPlayer caster = TestHost.player();
        ShadeEntity victim = TestHost.mob(RoaringModEntities.SHADE.get(), 0.5, 5.5);
        victim.m_21051_(Attributes.f_22276_).m_22100_(200);
        victim.m_21153_(200);
        FMLLoader.server().commandsRun.clear();
        cast(caster, 2);
        assertTrue(ClientDeathSorrowsData.active);
        TestHost.tick(10);
        // 140 is the 200 set above less 30 * 2 for this level-2 cast; after the mob moves away the
        // same 140 is expected again.
        assertEquals(200 - 30 * 2, victim.m_21223_(), 1e-4);
        List<String> crystals = commands("summon cataclysm_spellbooks:blood_crystal ");
        assertFalse(crystals.isEmpty());
        assertTrue(crystals.get(0).contains("{Damage:100,ForgeData:{BielGGDeathSorrows:1b,BielGGDeathSorrowsCaster:\"" + caster.m_20149_() + "\"}"));
        // The prefix matches every cataclysm_spellbooks summon, crystal or not: 55 = 5 per tick
        // over 11 ticks, the 10 ticked above plus the cast's last tick.
        assertEquals(5 * 11, commands("summon cataclysm_spellbooks:").size()); // five a tick, from the cast's last tick

        // an entity the waves summon, tagged as the caster's own
        ShadeEntity crystal = TestHost.mob(RoaringModEntities.SHADE.get(), 3.5, 0.5);
        // These two keys, with the caster's UUID string, match the NBT found in the summoned
        // crystals, so the hit below comes from a source carrying the caster's tags.
        crystal.getPersistentData().m_128379_("BielGGDeathSorrows", true);
        crystal.getPersistentData().m_128359_("BielGGDeathSorrowsCaster", caster.m_20149_());
        // The hurt call returns false and the caster stays at 20, so the tagged source is refused
        // outright rather than reduced.
        assertFalse(caster.m_6469_(level.m_269111_().m_269390_(crystal, null), 5));
        assertEquals(20, caster.m_21223_());

        victim.m_6021_(0.5, 0, 30.5); // out of the 20x20 zone
        TestHost.tick(10);
        assertEquals(200 - 30 * 2, victim.m_21223_(), 1e-4);

        TestHost.tick(200);
        assertFalse(ClientDeathSorrowsData.active);
        // After the 200 ticks end the effect, five more ticks must add no command, which shows no
        // part of it is still running.
        int run = FMLLoader.server().commandsRun.size();
        TestHost.tick(5);
        assertEquals(run, FMLLoader.server().commandsRun.size());
    }

    @Test
    void noTargetNoWaves() {
        TestHost.level();
        ServerPlayer caster = TestHost.player();
        // Moved to x 30.5, far from where the first test puts its victim, so the cast finds no
        // target.
        caster.m_6021_(30.5, 0, 0.5);
        FMLLoader.server().commandsRun.clear();
        cast(caster, 1);
        TestHost.tick(10);
        assertTrue(caster.chat.stream().anyMatch(c -> c.getString().equals("message.bielgg_spells.no_target")));
        assertTrue(FMLLoader.server().commandsRun.isEmpty());
    }
}
