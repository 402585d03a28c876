/*
 * Boots the loader once, then exercises the mod's compatibility code with every optional mod
 * present. It covers spell availability and registration, and the Aerial Assault volley, watched
 * through an EntityJoinLevelEvent listener. It also covers a laser beam built by
 * TravelopticsCataclysmCompat hitting a Shade, byte-for-byte equality of the bridge particle
 * options with Cataclysm's own, and the remnant sleep setter with its fallback. Tests that spawn
 * things first clear earlier players from the level, so missile ownership and laser hits involve
 * only this test's player.
 */
package com.example.chaotic_world_content.compat;

import static com.example.chaotic_world_content.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.chaotic_world_content.compat.cataclysm.CataclysmSpellbooksCompat;
import com.example.chaotic_world_content.compat.cataclysm.CircleLightningParticleDataBridge;
import com.example.chaotic_world_content.compat.cataclysm.RingParticleDataBridge;
import com.example.chaotic_world_content.compat.cataclysm.RingParticleEnumRingBehaviorBridge;
import com.example.chaotic_world_content.compat.cataclysm.TravelopticsCataclysmCompat;
import com.example.chaotic_world_content.spells.spells.TheFinalBreathSpell;
import com.github.L_Ender.cataclysm.client.particle.Options.RingParticleOptions;
import com.github.L_Ender.cataclysm.client.particle.RingParticle;
import com.github.L_Ender.cataclysm.entity.projectile.Laser_Beam_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Wither_Missile_Entity;
import com.github.L_Ender.cataclysm.init.ModEntities;
import com.github.L_Ender.cataclysm.util.CMDamageTypes;
import io.netty.buffer.Unpooled;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import java.util.ArrayList;
import java.util.List;
import net.acetheeldritchking.cataclysm_spellbooks.CataclysmSpellbooks;
import net.mcreator.roaring.entity.ShadeEntity;
import net.mcreator.roaring.init.RoaringModEntities;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.fml.loading.FMLLoader;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// J48 with every optional mod loaded: the gated spells register, the Cataclysm bridges build Cataclysm's objects, Aerial Assault fires current wither missiles
class CataclysmCompatTest {
    /**
     * Writes the options with their own write method into a fresh buffer and returns exactly the
     * readable bytes, so two options compare equal only if every written field matches, in order.
     */
    private static byte[] encoded(ParticleOptions options) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        options.m_7711_(buf);
        byte[] out = new byte[buf.readableBytes()];
        buf.readBytes(out);
        return out;
    }

    @BeforeAll
    static void boot() {
        // Runs once before the tests so that the loader and the optional mods are in place.
        FMLLoader.boot();
    }

    // a cleared level holding only this test's player (players of earlier tests leave it)
    private static ServerPlayer lonePlayer() {
        // Every ServerPlayer is dropped before player() is called, so the player returned is the
        // only one in the level.
        level().entities.removeIf(e -> e instanceof ServerPlayer);
        return player();
    }

    @Test
    void spellsNeedingBothModsRegisterWhenBothAreLoaded() {
        assertTrue(OptionalSpellDependencies.isSpellAvailable(new ResourceLocation("bielgg_spells", "death_sorrows")));
        assertInstanceOf(TheFinalBreathSpell.class, SpellRegistry.getSpell("bielgg_spells:the_final_breath"));
    }

    @Test
    void aerialAssaultDropsCurrentWitherMissilesOverTheTargetArea() {
        ServerPlayer caster = lonePlayer();
        ServerLevel level = FMLLoader.overworld();
        caster.m_150110_().f_35937_ = true;
        List<Wither_Missile_Entity> missiles = new ArrayList<>();
        List<Vec3> spawns = new ArrayList<>(), motions = new ArrayList<>();
        // Records each missile with its position and motion at the moment it joins, before any
        // tick can move it.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, EntityJoinLevelEvent.class, e -> {
            if (e.getEntity() instanceof Wither_Missile_Entity m) { missiles.add(m); spawns.add(m.m_20182_()); motions.add(m.m_20184_()); }
        });
        AbstractSpell spell = CataclysmSpellbooks.AERIAL_ASSAULT.get();
        assertTrue(spell.castSpell(level, 3, caster, CastSource.SPELLBOOK, true));
        // Eight ticks with a volley every 4th tick at level 3 give 2 volleys of 3 missiles, hence
        // 6.
        tick(8);
        // a volley every 4th cast tick, one missile per spell level, within spell power / 5 of the area 12 blocks ahead, 16 to 24 blocks up
        assertEquals(6, missiles.size());
        Vec3 center = new Vec3(0.5, 0, 12.5);
        // The radius is spell power / 5 but at least 1.5: a power of 5 gives 1.0, so 1.5 is used,
        // while a power of 20 gives 4.0.
        double radius = Math.max(1.5, spell.getSpellPower(3, caster) / 5.0);
        for (int i = 0; i < missiles.size(); i++) {
            Vec3 p = spawns.get(i);
            // The distance is measured in x and z only, with 1e-6 of slack for rounding; the
            // height is checked on its own.
            assertTrue(Math.hypot(p.f_82479_ - center.f_82479_, p.f_82481_ - center.f_82481_) <= radius + 1e-6, "missile " + i + " at " + p);
            assertTrue(p.f_82480_ >= 16 && p.f_82480_ <= 24, "missile " + i + " at " + p);
            // Each missile must start with a y motion of -0.55, carry accelerationPower 0.16 and
            // name the caster as its owner.
            assertEquals(-0.55, motions.get(i).f_82480_, 1e-9);
            assertEquals(0.16, missiles.get(i).accelerationPower, 1e-9);
            assertSame(caster, missiles.get(i).m_19749_());
        }
    }

    @Test
    void laserBridgesBuildALaserThatHurtsWithCataclysmLaserDamage() {
        ServerPlayer owner = lonePlayer();
        ServerLevel level = FMLLoader.overworld();
        // The Shade stands 6 blocks along +z from the laser's start at (0.5, 1, 0.5), in the path
        // of its 0.8 motion; 7 is the damage passed to the builder.
        ShadeEntity target = mob(RoaringModEntities.SHADE.get(), 0.5, 6.5);
        Laser_Beam_Entity laser = TravelopticsCataclysmCompat.createLaserBeam(ModEntities.LASER_BEAM.get(), owner, 0.5, 1, 0.5, 0, 0, 0.8, 7, level);
        assertEquals(new Vec3(0, 0, 0.8), laser.m_20184_());
        level.m_7967_(laser);
        tick(12);
        // Health exactly 7 below the maximum, with 1e-4 of float slack, means the beam hit once.
        assertEquals(target.m_21233_() - 7, target.m_21223_(), 1e-4);
        assertTrue(laser.m_213877_());
        // The bridge's damage source must carry CMDamageTypes.LASER and return the laser and the
        // owner from its two entity accessors.
        DamageSource source = TravelopticsCataclysmCompat.causeLaserDamage(laser, owner);
        assertTrue(source.m_276093_(CMDamageTypes.LASER));
        assertSame(laser, source.m_7640_());
        assertSame(owner, source.m_7639_());
    }

    @Test
    void particleBridgesEncodeAsCataclysmsOptions() {
        // colour channels as fractions (0-1) or bytes (above 1), clamped; no behaviour means CONSTANT
        RingParticleOptions ring = TravelopticsCataclysmCompat.createRingData(30, 45, 20, 0.5F, 1F, 300F, 0.8F, 2F, true, null);
        // 0.5 of 255 gives 128; 1 counts as a fraction and gives 255; 300 counts as a byte and is
        // clamped to 255.
        assertEquals(List.of(128, 255, 255, RingParticle.EnumRingBehavior.CONSTANT.ordinal()), List.of(ring.r(), ring.g(), ring.b(), ring.behavior()));
        RingParticleOptions shrink = TravelopticsCataclysmCompat.createRingData(30, 45, 20, 0.5F, 1F, 300F, 0.8F, 2F, true, RingParticle.EnumRingBehavior.GROW_THEN_SHRINK);
        // The bridge is built with its own GROW_THEN_SHRINK, so equal bytes show that this value
        // maps onto Cataclysm's behaviour.
        RingParticleDataBridge bridge = new RingParticleDataBridge(30, 45, 20, 0.5F, 1F, 300F, 0.8F, 2F, true, RingParticleEnumRingBehaviorBridge.GROW_THEN_SHRINK);
        assertArrayEquals(encoded(shrink), encoded(bridge));
        assertEquals(shrink.m_5942_(), bridge.m_5942_());
        assertSame(shrink.m_6012_(), bridge.m_6012_());
        ParticleOptions lightning = TravelopticsCataclysmCompat.createCircleLightningData(10, 20, 30);
        CircleLightningParticleDataBridge lightningBridge = new CircleLightningParticleDataBridge(10, 20, 30);
        // The lightning bridge takes the same three ints, 10, 20 and 30, and must encode byte for
        // byte like Cataclysm's options.
        assertArrayEquals(encoded(lightning), encoded(lightningBridge));
        assertEquals(lightning.m_5942_(), lightningBridge.m_5942_());
        assertSame(lightning.m_6012_(), lightningBridge.m_6012_());
    }

    /**
     * A plain class with setSleep(boolean) and no entity data, used for the setter path.
     */
    static class Remnant {
        boolean sleeping;
        void setSleep(boolean sleep) { sleeping = sleep; }
    }

    @Test
    void phantomRemnantSleepUsesItsSetterElseTheEntityData() {
        Remnant remnant = new Remnant();
        CataclysmSpellbooksCompat.setPhantomAncientRemnantSleep(remnant, true);
        assertTrue(remnant.sleeping);
        ShadeEntity plain = mob(RoaringModEntities.SHADE.get(), 3, 3);
        // The Shade takes the fallback path: a Sleep boolean is written into its persistent data.
        CataclysmSpellbooksCompat.setPhantomAncientRemnantSleep(plain, true);
        assertTrue(plain.getPersistentData().m_128471_("Sleep"));
    }
}
