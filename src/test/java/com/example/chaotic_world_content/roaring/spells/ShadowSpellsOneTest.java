/*
 * Casts the first group of shadow spells from a lone caster in a level with a seeded random, then
 * steps the world and checks the tags, positions and lifetimes of the entities the spells spawn,
 * along with the damage their targets take. A lowest-priority Forge listener records every damage
 * event in HITS, which setUp empties, so each test reads only its own hits. Damage is checked
 * either exactly, from getSpellPower or from roaring(), or as a whole count of hits through
 * assertLostHitsOf. setUp has to run before the helpers, since they read level and player.
 */
package com.example.chaotic_world_content.roaring.spells;

import static com.example.chaotic_world_content.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.chaotic_world_content.entity.CuttingVortexEntity;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import net.mcreator.roaring.entity.RoaringBladeEntity;
import net.mcreator.roaring.entity.ShadeEntity;
import net.mcreator.roaring.init.RoaringModEntities;
import net.mcreator.roaring.init.RoaringModMobEffects;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// J3-J10: the first group of shadow spells, cast through Iron's cast path; the Roaring entities they spawn tick the mod's procedure mixins
class ShadowSpellsOneTest {
    /**
     * Static because listen() registers the listener once for the class; the list only shrinks
     * through the clear in setUp.
     */
    private static final List<LivingDamageEvent> HITS = new ArrayList<>();
    private ServerLevel level;
    private ServerPlayer player;

    @BeforeAll
    static void listen() {
        // LOWEST priority records each amount after other listeners have changed it, and false
        // leaves cancelled events unrecorded.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, LivingDamageEvent.class, HITS::add);
    }

    // A cleared level (seeded, so the spells' spreads repeat) and a lone caster with mana to spare
    @BeforeEach
    void setUp() {
        level = level();
        level.entities.removeIf(e -> e instanceof ServerPlayer);
        ((Random) level.f_46441_).setSeed(42);
        player = player();
        // Cleared once the level is reset, so hits from earlier tests can't count toward this
        // one's totals.
        HITS.clear();
        MagicData.getPlayerMagicData(player).setMana(5000);
    }

    private boolean cast(AbstractSpell spell, int spellLevel) {
        return spell.castSpell(level, spellLevel, player, CastSource.SPELLBOOK, true);
    }

    // What the Roaring procedure mixins deal: base * the owner's shadow spell power
    private float roaring(float base) {
        // Example: at power 1.5, as the Glint test sets it, roaring(5 + 5) is 15.
        return base * (float) player.m_21133_(ShadowMagicRegistry.SHADOW_SPELL_POWER.get());
    }

    private List<Entity> all(EntityType<?> type) {
        // Also skips entities flagged by m_213877_, the same check the tests use to see that
        // blades and beams are gone.
        return level.entities.stream().filter(e -> e.m_6095_() == type && !e.m_213877_()).toList();
    }

    /**
     * Passing a null target skips the target check, for spells whose entities store no target.
     */
    private void assertOwned(CompoundTag nbt, Entity target, int spellLevel) {
        assertEquals(player.m_20148_(), nbt.m_128342_("ownerUUID"));
        if (target != null) assertEquals(target.m_20148_(), nbt.m_128342_("targetUUID"));
        assertEquals(spellLevel, nbt.m_128451_("spellLevel"));
    }

    // The target's health went down by whole hits of the given amount, besides any fall it took when flung
    private static void assertLostHitsOf(ShadeEntity mob, float max, float hit) {
        // The mob's recorded fall-type damage is summed here and taken out before the hits are
        // counted.
        double fell = HITS.stream().filter(h -> h.getEntity() == mob && h.getSource().m_276093_(DamageTypes.f_268671_)).mapToDouble(LivingDamageEvent::getAmount).sum();
        // Example: with max 1000, 3 lost to a fall and health 977, the loss is 20, which is two
        // hits of 10.
        float lost = max - (float) fell - mob.m_21223_();
        assertTrue(lost > 0, "no hit landed");
        assertEquals(0, lost % hit, 1e-3, "lost " + lost + " is not a count of " + hit + " hits");
    }

    @Test
    void crystalBarrageFiresCrystalsThatHurtThenPullsThemBack() {
        ShadeEntity mob = shade(0.5, 10.5, 1000);
        assertTrue(cast(ShadowMagicRegistry.CRYSTAL_BARRAGE.get(), 1));
        // At tick 15 the caster's tag names the beam by UUID, and the beam is looked up in the
        // level.
        tick(15);
        Entity beam = level.m_8791_(player.getPersistentData().m_128342_("activeBarrageBeam"));
        assertSame(RoaringModEntities.BEAM.get(), beam.m_6095_());
        CompoundTag nbt = all(RoaringModEntities.DARK_CRYSTAL.get()).get(0).getPersistentData();
        assertOwned(nbt, null, 1);
        // Each crystal's stored vx, vy, vz make a velocity of length 0.65.
        assertEquals(0.65, new Vec3(nbt.m_128459_("vx"), nbt.m_128459_("vy"), nbt.m_128459_("vz")).m_82553_(), 1e-6);
        // By tick 100 the beam is removed and every remaining crystal is pulling back.
        tick(85);
        assertTrue(beam.m_213877_());
        List<Entity> left = all(RoaringModEntities.DARK_CRYSTAL.get());
        assertFalse(left.isEmpty());
        assertTrue(left.stream().allMatch(e -> e.getPersistentData().m_128471_("pullingBack")));
        assertLostHitsOf(mob, 1000, roaring(5 + 5));
        // Forty more ticks and no crystal is left.
        tick(40);
        assertTrue(all(RoaringModEntities.DARK_CRYSTAL.get()).isEmpty());
    }

    @Test
    void prismRainDropsPrismsOverTheAimedPointThatHurtWhatTheyLandOn() {
        ShadeEntity mob = shade(0.5, 8.5, 1000);
        assertTrue(cast(ShadowMagicRegistry.PRISM_RAIN.get(), 3));
        tick(2);
        List<Entity> prisms = all(RoaringModEntities.DARK_PRISM.get());
        assertFalse(prisms.isEmpty());
        for (Entity prism : prisms) {
            assertOwned(prism.getPersistentData(), null, 3);
            // Every prism lies within 5 blocks of (0.5, 8.2) on x and z and sits above y 12.
            assertTrue(Math.abs(prism.m_20185_() - 0.5) <= 5 && Math.abs(prism.m_20189_() - 8.2) <= 5 && prism.m_20186_() > 12, prism.m_20182_().toString());
        }
        // By tick 181 no prism is left; each hit is roaring(5 + 5 * 3) = roaring(20).
        tick(58 + 121);
        assertTrue(all(RoaringModEntities.DARK_PRISM.get()).isEmpty());
        assertLostHitsOf(mob, 1000, roaring(5 + 5 * 3));
    }

    @Test
    void knifeDanceRingsTheTargetWithBladesThatDashThroughIt() {
        ShadeEntity mob = shade(0.5, 8.5, 1000);
        assertTrue(cast(ShadowMagicRegistry.KNIFE_DANCE.get(), 1));
        // Read with no tick after the cast, so the four blades exist as soon as castSpell returns.
        List<Entity> blades = level.entities.stream().filter(e -> e instanceof RoaringBladeEntity).toList();
        assertEquals(4, blades.size());
        for (Entity blade : blades) {
            CompoundTag nbt = blade.getPersistentData();
            assertOwned(nbt, mob, 1);
            // A shootDelay from 25 to 34 puts the dashes after the 20-tick check below, which must
            // see no damage.
            assertTrue(nbt.m_128451_("shootDelay") >= 25 && nbt.m_128451_("shootDelay") < 35);
            // Each blade stands 4 blocks from the target, within 0.4.
            assertEquals(4.0, Math.hypot(blade.m_20185_() - 0.5, blade.m_20189_() - 8.5), 0.4);
        }
        tick(20);
        assertEquals(1000, mob.m_21223_());
        tick(60);
        assertTrue(blades.stream().allMatch(Entity::m_213877_));
        assertLostHitsOf(mob, 1000, roaring(5 + 5));
    }

    @Test
    void rapidCutSlashesQuickThenSlowAlongLinesThroughTheTarget() {
        ShadeEntity mob = shade(0.5, 6.5, 1000);
        assertTrue(cast(ShadowMagicRegistry.RAPID_CUT.get(), 2));
        // The slashes are found by their slashTimer tag rather than by type.
        List<Entity> slashes = level.entities.stream().filter(e -> e.getPersistentData().m_128441_("slashTimer")).toList();
        assertEquals(4, slashes.size());
        for (Entity slash : slashes) {
            assertOwned(slash.getPersistentData(), mob, 2);
            // All four start at the target's spot, lifted 0.9.
            assertEquals(0, slash.m_20182_().m_82554_(new Vec3(0.5, 0.9, 6.5)), 1e-6);
        }
        tick(4);
        // At tick 4 a single quick hit of roaring(4 + 4 * 2) = roaring(12) has landed at level 2.
        assertEquals(1000 - roaring(4 + 4 * 2), mob.m_21223_(), 1e-3);
        tick(16);
        // By tick 20 a slow hit of roaring(6 + 6 * 2) = roaring(18) has followed, so the total is
        // roaring(30).
        assertEquals(1000 - roaring(4 + 4 * 2) - roaring(6 + 6 * 2), mob.m_21223_(), 1e-3);
        // By tick 41 every slash is removed.
        tick(21);
        assertTrue(slashes.stream().allMatch(Entity::m_213877_));
    }

    @Test
    void starShardBulletsHomeOnTheTargetAndHurtIt() {
        ShadeEntity mob = shade(0.5, 6.5, 1000);
        assertTrue(cast(ShadowMagicRegistry.STAR_SHARD.get(), 1));
        tick(1);
        List<Entity> bullets = all(RoaringModEntities.BULLET.get());
        assertEquals(2, bullets.size());
        for (Entity bullet : bullets) assertOwned(bullet.getPersistentData(), mob, 1);
        // By tick 221 no bullet is left.
        tick(59 + 161);
        assertTrue(all(RoaringModEntities.BULLET.get()).isEmpty());
        assertLostHitsOf(mob, 1000, roaring(6 + 6));
    }

    @Test
    void cuttingVortexHoldsTheTargetAndSlashesIt() {
        ShadeEntity mob = shade(0.5, 10.5, 1000);
        AbstractSpell spell = ShadowMagicRegistry.CUTTING_VORTEX.get();
        // Read before the cast; the vortex's Damage tag must hold the same value.
        float damage = spell.getSpellPower(1, player);
        assertTrue(cast(spell, 1));
        tick(100); // one vortex, once the 100-tick cast is over
        assertEquals(1, count(CuttingVortexEntity.class));
        CuttingVortexEntity vortex = (CuttingVortexEntity) level.entities.stream().filter(e -> e instanceof CuttingVortexEntity).findFirst().orElseThrow();
        assertEquals(player.m_20148_(), vortex.getPersistentData().m_128342_("Caster"));
        assertEquals(mob.m_20148_(), vortex.getPersistentData().m_128342_("Target"));
        assertEquals(damage, vortex.getPersistentData().m_128457_("Damage"));
        // By tick 100 exactly one strike has landed.
        assertEquals(1000 - damage, mob.m_21223_(), 1e-3);
        // The last recorded event is that strike: shadow magic damage with the caster as its
        // entity.
        DamageSource hit = HITS.get(HITS.size() - 1).getSource();
        assertTrue(hit.m_276093_(ShadowMagicRegistry.SHADOW_MAGIC_DAMAGE));
        assertSame(player, hit.m_7639_());
        assertOwned(all(RoaringModEntities.NORTH_TO_SOUTH_QUICK_SLASH.get()).get(0).getPersistentData(), mob, 1);
        assertEquals(0, vortex.m_20182_().m_82554_(new Vec3(0.5, 0.9, 10.5)), 1e-6);
        // By tick 206 the vortex is gone.
        tick(106);
        assertEquals(0, count(CuttingVortexEntity.class));
        // every 7 ticks for its 105: each strike lands, though it comes inside the hurt cooldown of the one before
        assertEquals(15, HITS.stream().filter(h -> h.getEntity() == mob && h.getSource().m_276093_(ShadowMagicRegistry.SHADOW_MAGIC_DAMAGE) && h.getAmount() == damage).count());
    }

    @Test
    void voidSlashTeleportsTheCasterOntoTheTargetAndHurtsWhatIsInFront() {
        ShadeEntity aimed = shade(0.5, 10.5, 1000);
        // inCone stands 1.5 past the aimed shade on z and 2 to the side; behind stands 1.5 short
        // of it.
        ShadeEntity inCone = shade(2.5, 12.0, 1000), behind = shade(2.5, 9.0, 1000);
        AbstractSpell spell = ShadowMagicRegistry.VOID_SLASH.get();
        float damage = spell.getSpellPower(1, player);
        assertTrue(cast(spell, 1));
        tick(20);
        // After 20 ticks the caster stands where the aimed shade was placed, and is shaded.
        assertEquals(new Vec3(0.5, 0, 10.5), player.m_20182_());
        assertTrue(player.m_21023_(RoaringModMobEffects.SHADED.get()));
        assertEquals(0.0F, player.m_146908_(), 1e-3); // facing on, the way it came
        assertEquals(1000 - damage, aimed.m_21223_(), 1e-3);
        // inCone takes the same single hit as the aimed shade, while behind, on the side the
        // caster came from, takes none.
        assertEquals(1000 - damage, inCone.m_21223_(), 1e-3);
        assertEquals(1000, behind.m_21223_());
    }

    @Test
    void glintParriesTheFirstAttackThenStunsTheAttackerUnderConvergingCrystals() {
        ShadeEntity attacker = shade(0.5, 2.5, 1000);
        AbstractSpell spell = ShadowMagicRegistry.GLINT.get();
        player.m_21051_(ShadowMagicRegistry.SHADOW_SPELL_POWER.get()).m_22100_(1.5); // Glint power 12: the stun reads it
        // At Glint power 12 the stun is 12 * 0.65 = 7.8.
        float stun = spell.getSpellPower(1, player) * 0.65F;
        assertTrue(cast(spell, 1));
        float health = player.m_21223_();
        DamageSource blow = level.m_269111_().m_269333_(attacker);
        // The first blow is parried: it is refused, health is unchanged, and the attacker carries
        // the stun tags naming the caster and 7.8.
        assertFalse(player.m_6469_(blow, 6));
        assertEquals(health, player.m_21223_());
        CompoundTag nbt = attacker.getPersistentData();
        assertEquals(player.m_20148_(), nbt.m_128342_("BielGGGlintStunCaster"));
        assertEquals(stun, nbt.m_128457_("BielGGGlintStunDamage"));
        // The second blow lands in full, so the parry works once per cast.
        assertTrue(player.m_6469_(blow, 6));
        assertEquals(health - 6, player.m_21223_());
        // Waits up to 5 ticks for the crystals to appear.
        for (int i = 0; i < 5 && all(RoaringModEntities.DARK_CRYSTAL.get()).isEmpty(); i++) tick(1);
        List<Entity> crystals = all(RoaringModEntities.DARK_CRYSTAL.get());
        assertEquals(12, crystals.size());
        for (Entity crystal : crystals) assertOwned(crystal.getPersistentData(), attacker, 1);
        assertEquals(1000 - stun, attacker.m_21223_(), 1e-3);
        tick(4);
        // The loss ends at 15 rather than 7.8 + 15: the crystal hit of roaring(10) = 15 comes
        // inside the hurt cooldown left by the stun, so vanilla hurt handling takes only the 7.2
        // excess.
        assertEquals(1000 - roaring(5 + 5), attacker.m_21223_(), 1e-3);
        tick(70);
        // By then the stun tag is gone.
        assertFalse(nbt.m_128441_("BielGGGlintStunUntil"));
        tick(150);
        assertTrue(all(RoaringModEntities.DARK_CRYSTAL.get()).isEmpty());
    }

    @Test
    void castsWithoutATargetAreRefused() {
        // 35 blocks out, too far for Cutting Vortex to reach.
        ShadeEntity far = shade(0.5, 35.5, 1000);
        // Refused outright: no cast starts and the mana stays at 5000.
        assertFalse(cast(ShadowMagicRegistry.CUTTING_VORTEX.get(), 1));
        assertFalse(MagicData.getPlayerMagicData(player).isCasting());
        assertEquals(5000, MagicData.getPlayerMagicData(player).getMana());
        // With this shade removed, no target is left at all.
        far.m_146870_();
        // Knife Dance still reports a cast, but it plays Iron's spell_cast_fail sound and spawns
        // no blades.
        assertTrue(cast(ShadowMagicRegistry.KNIFE_DANCE.get(), 1));
        assertEquals(new ResourceLocation("irons_spellbooks", "spell_cast_fail"), level.sounds.get(level.sounds.size() - 1).sound().m_11660_());
        assertEquals(0, count(RoaringBladeEntity.class));
    }
}
