/*
 * Casts the second group of shadow spells through Iron's castSpell against placed shade targets,
 * then advances the world with tick() and checks the spawned entities, changed blocks, effects,
 * sounds and persistent tags at chosen moments. Each test begins with caster(), which stores the
 * level in the field that cast() and every lookup read, so caster() has to run first. Tick counts
 * add up within a test, so each assertion's timing rests on every tick() before it. Expected
 * damage comes either from the spell's getSpellPower at the cast level or from fixed amounts,
 * checked as exact sums or as multiples of one hit.
 */
package com.example.chaotic_world_content.roaring;

import static com.example.chaotic_world_content.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.chaotic_world_content.ExampleMod;
import com.example.chaotic_world_content.entity.BeamOfFearEntity;
import com.example.chaotic_world_content.entity.PuppetCloneEntity;
import com.example.chaotic_world_content.entity.RoaringDomainEntity;
import com.example.chaotic_world_content.entity.SummonedRoaringKnightEntity;
import com.example.chaotic_world_content.entity.SummonedShadeEntity;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.network.casting.CancelCastPacket;
import net.mcreator.roaring.RoaringMod;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.mcreator.roaring.entity.FountainEntity;
import net.mcreator.roaring.entity.RoaringKnightEntity;
import net.mcreator.roaring.entity.ShadeEntity;
import net.mcreator.roaring.init.RoaringModEntities;
import net.mcreator.roaring.init.RoaringModMobEffects;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

// J11-J18: the second group of shadow spells, cast through Iron's cast path in the stand-in host
class ShadowSpellsTwoTest {
    /**
     * Set by caster() before anything reads it; cast() passes it to castSpell.
     */
    private ServerLevel level;

    // A cleared level and a lone caster with mana to spare (players of earlier tests leave the level)
    private ServerPlayer caster() {
        level = level();
        // Only players are removed; any other entity left in the level stays.
        level.entities.removeIf(e -> e instanceof ServerPlayer);
        ServerPlayer p = player();
        // 5000 covers several casts in one test, such as the three Summon Shade casts, and lets
        // the range test check that a refused cast leaves exactly 5000.
        MagicData.getPlayerMagicData(p).setMana(5000);
        return p;
    }

    private boolean cast(AbstractSpell spell, int spellLevel, ServerPlayer p) {
        // The tests read the returned flag as accepted or refused, as the range test does with its
        // two false results.
        return spell.castSpell(level, spellLevel, p, CastSource.SPELLBOOK, true);
    }

    @Test
    void beamOfFearHurtsAlongTheLookAndLeavesATrapThatHurtsThenRestoresTheBlock() {
        ServerPlayer p = caster();
        // A solid block twelve blocks south of the caster, in the beam's path; the beam turns it
        // into a shadow block, and it has to come back as the original block at the end.
        BlockPos wall = new BlockPos(0, 1, 12);
        level.m_46597_(wall, Blocks.f_50493_.m_49966_());
        ShadeEntity victim = shade(0.5, 6.5, 500);
        AbstractSpell spell = ShadowMagicRegistry.BEAM_OF_FEAR.get();
        // Read before the cast from the same caster and level, so the expected loss is what the
        // spell deals at level 1.
        float damage = spell.getSpellPower(1, p);
        assertTrue(cast(spell, 1, p));
        // Sixty ticks in, the cast has produced exactly one beam; the damage check waits five more
        // ticks.
        tick(60);
        assertEquals(1, count(BeamOfFearEntity.class));
        tick(5);
        // One hit of the spell's power, so 500 - damage within 0.01.
        assertEquals(500 - damage, victim.m_21223_(), 0.01);
        assertSame(RoaringMod.SHADOW_BLOCK.get(), level.m_8055_(wall).m_60734_());
        // By tick 205 the beam is gone and only the trap remains.
        tick(140);
        assertEquals(0, count(BeamOfFearEntity.class));
        // At z 11.69 the shade stands just short of the wall block, which starts at z 12.
        ShadeEntity onTrap = shade(0.5, 11.69, 100); // against the wall
        tick(20);
        // Twenty ticks on the trap cost exactly two hits of 4, so 100 - 8 = 92.
        assertEquals(100 - 2 * 4.0F, onTrap.m_21223_(), 0.01);
        tick(300);
        // At tick 525 the wall spot holds the original block again.
        assertSame(Blocks.f_50493_, level.m_8055_(wall).m_60734_());
    }

    @Test
    void aNewCastByTheSamePlayerStopsTheOldBeamAndItsSound() {
        ServerPlayer p = caster();
        AbstractSpell spell = ShadowMagicRegistry.BEAM_OF_FEAR.get();
        assertTrue(cast(spell, 1, p));
        // One tick past the point where the first test found the beam.
        tick(61);
        assertEquals(1, count(BeamOfFearEntity.class));
        // Clearing the cooldowns lets the same spell go through again at once.
        MagicData.getPlayerMagicData(p).cooldowns.clear();
        assertTrue(cast(spell, 1, p));
        // No tick runs between the recast and these checks, so the old beam and its fountain are
        // removed during the castSpell call itself.
        assertEquals(0, count(BeamOfFearEntity.class));
        assertEquals(0, count(FountainEntity.class));
        // Any stop-sound packet among those sent to the player passes.
        assertTrue(p.f_8906_.sent.stream().anyMatch(ClientboundStopSoundPacket.class::isInstance));
    }

    @Test
    void darkFanSweepsFourRotatingBeamsRoundTheCaster() {
        ServerPlayer p = caster();
        // 20 blocks out at 67.5 degrees from +x: between the beams at first, crossed by one at tick 15 (0.08 rad a tick at level 1)
        ShadeEntity victim = shade(0.5 + 20 * Math.cos(Math.toRadians(67.5)), 0.5 + 20 * Math.sin(Math.toRadians(67.5)), 500);
        AbstractSpell spell = ShadowMagicRegistry.DARK_FAN.get();
        float damage = spell.getSpellPower(1, p);
        assertTrue(cast(spell, 1, p));
        // One tick after the cast, all four beams exist.
        tick(1);
        assertEquals(4, count(BeamOfFearEntity.class));
        // At 0.08 rad a tick the beams have turned 0.8 rad (about 46 degrees) by tick 10 and 1.2
        // rad (about 69 degrees) by tick 15; the victim is whole at the first check and hit once
        // by the second.
        tick(9);
        assertEquals(500, victim.m_21223_());
        tick(5);
        assertEquals(500 - damage, victim.m_21223_(), 0.01);
        // All beams are gone by tick 105.
        tick(90);
        assertEquals(0, count(BeamOfFearEntity.class));
    }

    @Test
    void shadowControlDragsTheTargetInFrontOfTheCasterAndAWallImpactHurtsIt() {
        ServerPlayer p = caster();
        ShadeEntity victim = shade(0.5, 8.5, 200);
        assertTrue(cast(ShadowMagicRegistry.SHADOW_CONTROL.get(), 1, p));
        p.m_146922_(-90.0F); // the caster turns east: the target is dragged round in front of it
        tick(20);
        // The spot the drag aims for lies 8 blocks along the caster's look, lowered on y by half
        // of victim.m_20206_(); after 20 ticks the victim must be within 0.1 of it.
        Vec3 front = p.m_146892_().m_82549_(p.m_20154_().m_82490_(8.0)).m_82492_(0, victim.m_20206_() * 0.5, 0);
        assertTrue(victim.m_20182_().m_82554_(front) < 0.1, "at " + victim.m_20182_());
        // A wall at x = 7 covering y 0 to 2 and z 0 to 2 stands between the victim, now east of
        // the caster, and the new spot to the south, so the next pull runs into it.
        for (int y = 0; y <= 2; y++) for (int z = 0; z <= 2; z++) level.m_46597_(new BlockPos(7, y, z), Blocks.f_50493_.m_49966_());
        p.m_146922_(0.0F); // back south, through the wall
        Vec3 desired = p.m_146892_().m_82549_(p.m_20154_().m_82490_(8.0)).m_82492_(0, victim.m_20206_() * 0.5, 0);
        // The impact costs 10 plus 8 times one pull step, a step being 0.35 of the gap to the
        // desired spot; with a gap of about 11.3 blocks the step is about 3.96 and the hit about
        // 41.7.
        float expected = 200 - (10.0F + (float) desired.m_82546_(victim.m_20182_()).m_82490_(0.35).m_82553_() * 8.0F);
        tick(1);
        assertEquals(expected, victim.m_21223_(), 0.01);
        // The impact also ends the control: one tick later its tag is gone.
        assertFalse(victim.getPersistentData().m_128441_("BielGGShadowControlUntil"));
    }

    @Test
    void aMobControlledTwiceGetsItsOwnAiBackWhenTheControlEnds() {
        // The second player comes from player(), not caster(), so the first caster stays in the
        // level.
        ServerPlayer p = caster(), second = player();
        MagicData.getPlayerMagicData(second).setMana(5000);
        // Four blocks east of the victim and facing west, so both casters aim at the same shade.
        second.m_7678_(4.5, 0, 8.5, 90.0F, 0.0F); // looking west at the victim
        ShadeEntity victim = shade(0.5, 8.5, 200);
        // The flag starts cleared, so the final check shows whether the mob got back its own
        // setting rather than the one the second control found while the first still held it.
        victim.m_21557_(false);
        assertTrue(cast(ShadowMagicRegistry.SHADOW_CONTROL.get(), 1, p));
        assertTrue(cast(ShadowMagicRegistry.SHADOW_CONTROL.get(), 1, second));
        assertTrue(victim.m_21525_());
        // 150 ticks outlast both controls.
        tick(150);
        assertFalse(victim.getPersistentData().m_128441_("BielGGShadowControlUntil"));
        assertFalse(victim.m_21525_());
    }

    @Test
    void shadowControlAndRoaringNeedATargetInRange() {
        ServerPlayer p = caster();
        ShadeEntity far = shade(0.5, 12.5, 100); // beyond Roaring's 10 blocks
        assertFalse(cast(ShadowMagicRegistry.ROARING_SPELL.get(), 1, p));
        far.m_6034_(0.5, 0, 40.5); // beyond Shadow Control's 35 blocks
        assertFalse(cast(ShadowMagicRegistry.SHADOW_CONTROL.get(), 1, p));
        // Neither refusal costs anything: the mana stays at 5000, no cooldown starts, and the
        // target's persistent data stays empty, so no control tag was written.
        assertEquals(5000, MagicData.getPlayerMagicData(p).getMana());
        assertFalse(MagicData.getPlayerMagicData(p).isOnCooldown(ShadowMagicRegistry.SHADOW_CONTROL.get()));
        assertTrue(far.getPersistentData().m_128431_().isEmpty());
    }

    @Test
    void puppetingPinsTheCasterAndItsClonesStrikeTargetsButNeverTheOwner() {
        ServerPlayer p = caster();
        ShadeEntity victim = shade(0.5, 6.5, 100);
        assertTrue(cast(ShadowMagicRegistry.PUPPETING.get(), 1, p));
        // Forty ticks bring out exactly one clone.
        tick(40);
        assertEquals(1, count(PuppetCloneEntity.class));
        PuppetCloneEntity clone = level.m_45976_(PuppetCloneEntity.class, p.m_20191_().m_82400_(10)).get(0);
        // The clone's first strike lands on the next tick.
        tick(1);
        assertEquals(100 - 15.0F, victim.m_21223_(), 0.01); // (10 + 5 * level) * shadow power
        // The caster is moved 5 blocks on x and z; one tick later it is back at the spot it cast
        // from, which shows the pin.
        p.m_6021_(5.5, 0, 5.5);
        tick(1);
        assertEquals(new Vec3(0.5, 0, 0.5), p.m_20182_());
        // A mob attack from the clone on its own owner is refused, and the owner keeps 20 health.
        assertFalse(p.m_6469_(level.m_269111_().m_269333_(clone), 5));
        assertEquals(20, p.m_21223_());
    }

    @Test
    void roaringBoxesTheTargetInShadowBlocksHurtsItAndTheBlocksComeBack() {
        ServerPlayer p = caster();
        // A base of 1.1 puts the power 0.1 over 1, which is the 0.1 in the expected 5000 * 0.1
        // term.
        p.m_21051_(ShadowMagicRegistry.SHADOW_SPELL_POWER.get()).m_22100_(1.1);
        // 1024 health survives the 1000 expected damage, so the health can still be read
        // afterwards.
        ShadeEntity victim = shade(0.5, 8.5, 1024);
        assertTrue(cast(ShadowMagicRegistry.ROARING_SPELL.get(), 1, p));
        tick(100);
        // The floor under the target and a block five east of it and three up both belong to the
        // shell at tick 100.
        BlockPos floor = new BlockPos(0, -1, 8), wall = new BlockPos(5, 3, 8);
        assertSame(RoaringMod.SHADOW_BLOCK.get(), level.m_8055_(floor).m_60734_());
        assertSame(RoaringMod.SHADOW_BLOCK.get(), level.m_8055_(wall).m_60734_());
        tick(1);
        // 500 + 5000 * 0.1 = 1000, leaving the victim at 24 within 0.1.
        assertEquals(1024 - (500 + 5000 * 0.1F), victim.m_21223_(), 0.1);
        tick(200);
        assertSame(Blocks.f_50493_, level.m_8055_(floor).m_60734_());
        // After 200 more ticks the floor has its old block and the wall spot, air before the cast,
        // is air again.
        assertTrue(level.m_8055_(wall).m_60795_());
    }

    @Test
    void aRoaringDomainLoadedFromItsSaveStillPutsTheGroundBack() {
        ServerPlayer p = caster();
        // Enough health to outlast the spell, so the target stays alive for the whole test.
        shade(0.5, 8.5, 100000);
        assertTrue(cast(ShadowMagicRegistry.ROARING_SPELL.get(), 1, p));
        tick(100);
        RoaringDomainEntity domain = level.m_45976_(RoaringDomainEntity.class, p.m_20191_().m_82400_(20)).get(0);
        BlockPos floor = new BlockPos(0, -1, 8);
        assertSame(RoaringMod.SHADOW_BLOCK.get(), level.m_8055_(floor).m_60734_());
        // saved with its chunk, the shell still standing, then loaded again
        CompoundTag save = domain.m_20240_(new CompoundTag());
        // The block map is copied while the shell stands; restoring it below brings the shell
        // back, whatever removing the domain did to the blocks.
        Map<BlockPos, BlockState> chunk = new HashMap<>(level.blocks);
        domain.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        level.blocks.clear();
        level.blocks.putAll(chunk);
        // Only this fresh domain, filled from the save and added to the level, is left to undo the
        // shell, so the floor being back by tick 350 shows the restore data travels in the save.
        RoaringDomainEntity loaded = ExampleMod.ROARING_DOMAIN.get().m_20615_(level);
        loaded.m_20258_(save);
        level.m_7967_(loaded);
        tick(250);
        assertSame(Blocks.f_50493_, level.m_8055_(floor).m_60734_());
    }

    @Test
    void ultraPenumbraCancelledEarlyFreesTheCaster() {
        ServerPlayer p = caster();
        assertTrue(cast(ShadowMagicRegistry.ULTRA_PENUMBRA.get(), 1, p));
        // At tick 50 the cast is still running: the flag is set and the caster is shaded.
        tick(50);
        assertTrue(p.getPersistentData().m_128471_("casting_ultra_penumbra") && p.m_21023_(RoaringModMobEffects.SHADED.get()));
        // Both the flag and the effect are cleared by this call alone, with no tick in between.
        CancelCastPacket.cancelCast(p, true);
        assertFalse(p.getPersistentData().m_128441_("casting_ultra_penumbra"));
        assertFalse(p.m_21023_(RoaringModMobEffects.SHADED.get()));
    }

    @Test
    void ultraPenumbraPullsMobsIntoItsSquareAndShieldsTheCasterUntilTheCastEnds() {
        ServerPlayer p = caster();
        // Placed 8.5 blocks east, outside the square.
        ShadeEntity outside = shade(8.5, 0.5, 100);
        assertTrue(cast(ShadowMagicRegistry.ULTRA_PENUMBRA.get(), 1, p));
        tick(1);
        // One tick pulls it to x 4.97, a little inside the edge 5 blocks east of the caster.
        assertEquals(0.5 + 5 - 0.35 - 0.18, outside.m_20185_(), 1e-6);
        // Thirty star crystals carry the caster's UUID as their owner.
        assertEquals(30, level.entities.stream().filter(e -> e.m_6095_() == RoaringModEntities.STAR_CRYSTAL.get() && p.m_20148_().equals(e.getPersistentData().m_128342_("ownerUUID"))).count());
        assertTrue(p.m_21023_(RoaringModMobEffects.SHADED.get())); // shaded players take no damage (RoaringIntegrationTest)
        // Clearing the sounds here keeps only those played from now on.
        level.sounds.clear();
        tick(340); // Iron's calls onCast every 10 ticks: the roar at 200, the pull-back at 340
        assertTrue(level.entities.stream().anyMatch(e -> e.m_6095_() == RoaringModEntities.DARK_CRYSTAL.get() && e.getPersistentData().m_128471_("pullingBack")));
        tick(60);
        // Each sound plays once, and in this order: the roar, then the reverse charge.
        assertEquals(List.of("entity.knight.roar", "entity.knight.reverse_charge"), level.sounds.stream().map(s -> s.sound().m_11660_().m_135815_())
                .filter(n -> n.equals("entity.knight.roar") || n.equals("entity.knight.reverse_charge")).toList());
        // At tick 401 the effect is gone, so a mob hit of 5 lands and takes the caster from 20 to
        // 15.
        assertFalse(p.m_21023_(RoaringModMobEffects.SHADED.get()));
        assertTrue(p.m_6469_(level.m_269111_().m_269333_(outside), 5));
        assertEquals(15, p.m_21223_());
    }

    @Test
    void summonKnightTurnsTheIntroIntoAnOwnedKnightThatFightsTheOwnersEnemies() {
        ServerPlayer p = caster();
        ShadeEntity enemy = shade(0.5, 8.5, 1000);
        assertTrue(cast(ShadowMagicRegistry.SUMMON_KNIGHT.get(), 2, p));
        // At tick 160 only the intro entity stands; sixty ticks later there is one knight.
        tick(160);
        assertEquals(1, level.entities.stream().filter(e -> e.m_6095_() == RoaringModEntities.ROARING_KNIGHT_INTRO.get()).count());
        tick(60);
        assertEquals(1, count(RoaringKnightEntity.class));
        SummonedRoaringKnightEntity knight = level.m_45976_(SummonedRoaringKnightEntity.class, p.m_20191_().m_82400_(10)).get(0);
        assertSame(p, knight.getSummoner());
        // At level 2 the max-health modifier found under this fixed UUID has amount 2 * 500 =
        // 1000.
        assertEquals(2 * 500, knight.m_21051_(Attributes.f_22276_).m_22111_(UUID.fromString("22222222-2222-3333-4444-555555555555")).m_22218_());
        // The knight starts at its raised maximum health.
        assertEquals(knight.m_21233_(), knight.m_21223_());
        tick(100);
        assertSame(enemy, knight.m_5448_());
        // A loss that is a whole multiple of 20 shows that only the knight's hits landed.
        assertTrue(enemy.m_21223_() < 1000 && (1000 - enemy.m_21223_()) % 20 == 0, "knight hits: " + enemy.m_21223_());
        // The owner's attack is refused and does not turn the knight away from the enemy.
        assertFalse(knight.m_6469_(level.m_269111_().m_269075_(p), 5));
        assertSame(enemy, knight.m_5448_());
    }

    @Test
    void summonShadeSummonsOwnedShadesWithHealthByLevelUpToTwentyThatFightTheOwnersEnemies() {
        ServerPlayer p = caster();
        ShadeEntity enemy = shade(0.5, 10.5, 1000);
        AbstractSpell spell = ShadowMagicRegistry.SUMMON_SHADE.get();
        assertTrue(cast(spell, 10, p));
        tick(60);
        List<SummonedShadeEntity> shades = level.m_45976_(SummonedShadeEntity.class, p.m_20191_().m_82400_(20));
        assertEquals(10, shades.size());
        for (SummonedShadeEntity shade : shades) {
            assertSame(p, shade.getSummoner());
            // Level 10 gives 20 + 10 * 30 = 320 max health to each shade.
            assertEquals(20 + 10 * 30, shade.m_21233_());
        }
        tick(40);
        float taken = 1000 - enemy.m_21223_();
        // 6 * (1 + 10 * 0.05) = 9 per hit, so the loss must be a multiple of 9.
        assertTrue(taken > 0 && taken % 9 == 0, "6 attack * (1 + 10 * 0.05): " + taken);
        // Two more casts, at levels 10 and 1, each after clearing the cooldowns and waiting 60
        // ticks.
        for (int lvl : new int[] {10, 1}) {
            MagicData.getPlayerMagicData(p).cooldowns.clear();
            assertTrue(cast(spell, lvl, p));
            tick(60);
        }
        // However many the later casts add, only 20 remain, and exactly one of them has the
        // level-1 health of 20 + 30 = 50.
        assertEquals(20, count(SummonedShadeEntity.class));
        assertEquals(1, level.entities.stream().filter(e -> e instanceof SummonedShadeEntity s && s.m_21233_() == 50).count());
    }
}
