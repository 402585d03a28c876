/*
 * Tests the Roaring Knight and Broken armour sets on a TestHost player, with a Roaring Shade as
 * the damage source. Static helpers put a whole set on the player and tick once so its effects
 * apply, deal hits until one lands, and total the wear on the four armour pieces. Each test sets
 * up its own level and player. The AfterEach hook clears every player's slots so that no test
 * inherits the previous test's pieces. The Broken tests drop the player to low health, drive hits,
 * swings or ticks in bounded loops until the expected reaction appears, and then check the
 * entities and health that result.
 */
package com.example.chaotic_world_content.items;

import static org.junit.jupiter.api.Assertions.*;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.brokenscript.entity.BrokenSoulEntity;
import com.example.chaotic_world_content.brokenscript.entity.CorruptedBlockProjectileEntity;
import com.example.chaotic_world_content.brokenscript.entity.UnstableBombEntity;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.example.chaotic_world_content.unstable.armor.BrokenArmorEvents;
import com.example.chaotic_world_content.roaring.armor.RoaringKnightArmorItem;
import com.example.chaotic_world_content.spells.network.NetworkHandler;
import com.example.chaotic_world_content.spells.network.PacketGuardParticles;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import net.mcreator.roaring.init.RoaringModEntities;
import net.mcreator.roaring.init.RoaringModMobEffects;
import net.mcreator.roaring.init.RoaringModParticleTypes;
import net.minecraft.client.CameraType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

// J32 Roaring Knight armour, J33 Broken armour
class ArmourTest {
    /**
     * Fills the four armour slots in a fixed order, then runs one tick so that later assertions
     * see the effects of the full set.
     */
    static void wear(ServerPlayer p, RegistryObject<Item> head, RegistryObject<Item> chest, RegistryObject<Item> legs, RegistryObject<Item> feet) {
        p.m_8061_(EquipmentSlot.HEAD, new ItemStack(head.get()));
        p.m_8061_(EquipmentSlot.CHEST, new ItemStack(chest.get()));
        p.m_8061_(EquipmentSlot.LEGS, new ItemStack(legs.get()));
        p.m_8061_(EquipmentSlot.FEET, new ItemStack(feet.get()));
        TestHost.tick(1);
    }

    static void roaringKnight(ServerPlayer p) {
        wear(p, ShadowMagicRegistry.ROARING_KNIGHT_HELMET, ShadowMagicRegistry.ROARING_KNIGHT_CHESTPLATE, ShadowMagicRegistry.ROARING_KNIGHT_LEGGINGS, ShadowMagicRegistry.ROARING_KNIGHT_BOOTS);
    }

    static void broken(ServerPlayer p) {
        wear(p, ShadowMagicRegistry.BROKEN_HEAD, ShadowMagicRegistry.BROKEN_CHESTPLATE, ShadowMagicRegistry.BROKEN_LEGS, ShadowMagicRegistry.BROKEN_FEETS);
    }

    /**
     * A Roaring Shade spawned through TestHost.mob, used as the attacker that damage sources and
     * melee targets refer to.
     */
    static Monster attacker() { return TestHost.mob(RoaringModEntities.SHADE.get(), 3.5, 0.5); }

    // hits until the hit lands (the Broken set may dodge by teleport)
    static void hit(ServerPlayer p, Monster mob, float amount) {
        float health = p.m_21223_();
        for (int i = 0; i < 20 && p.m_21223_() == health && !BrokenArmorEvents.isBrokenSoulActive(p); i++) { p.f_19802_ = 0; p.m_6469_(p.m_269291_().m_269333_(mob), amount); }
    }

    @AfterEach
    void takeOffArmour() { FMLLoader.server().m_6846_().m_11314_().forEach(q -> { for (EquipmentSlot s : EquipmentSlot.values()) q.m_8061_(s, ItemStack.f_41583_); }); TestHost.tick(1); }

    /**
     * Adds up the m_41773_ value of the four armour slots only, leaving out the hands; the
     * NeverWearOut tests expect the total to stay 0 after a landed hit.
     */
    static int armourDamage(ServerPlayer p) {
        int d = 0;
        for (EquipmentSlot s : new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) d += p.m_6844_(s).m_41773_();
        return d;
    }

    @Test
    void roaringKnightPiecesGiveAttributesASpellSlotAndNeverWearOut() {
        TestHost.level();
        ServerPlayer p = TestHost.player();
        roaringKnight(p);
        assertEquals(700, p.m_21133_(AttributeRegistry.MAX_MANA.get()), 1e-9);
        assertEquals(1.4, p.m_21133_(ShadowMagicRegistry.SHADOW_SPELL_POWER.get()), 1e-9);
        assertEquals(1.9, p.m_21133_(ShadowMagicRegistry.SHADOW_MAGIC_RESIST.get()), 1e-9);
        assertEquals(1, ISpellContainer.get(p.m_6844_(EquipmentSlot.CHEST)).getMaxSpellCount());
        hit(p, attacker(), 12.0F);
        // The player starts at 20 health, so a landed 12-point hit leaves 8.
        assertEquals(8.0F, p.m_21223_());
        assertEquals(0, armourDamage(p));
    }

    @Test
    void roaringKnightChestplateResistsDarkDamage() {
        ServerLevel level = TestHost.level();
        ServerPlayer p = TestHost.player();
        p.m_8061_(EquipmentSlot.CHEST, new ItemStack(ShadowMagicRegistry.ROARING_KNIGHT_CHESTPLATE.get()));
        ResourceKey<net.minecraft.world.damagesource.DamageType> dark = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("roaring", "dark"));
        p.m_6469_(new DamageSource(level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(dark)), 10.0F);
        // 10 dark damage costs only 4 health (20 to 16), with the chestplate worn alone and no set
        // on.
        assertEquals(16.0F, p.m_21223_(), 1e-5);
    }

    @Test
    void roaringKnightFullSetChargesAGuardThatCancelsTheNextHit() {
        TestHost.level();
        ServerPlayer p = TestHost.player();
        FMLLoader.client().f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
        roaringKnight(p);
        // One tick already ran in wear, so the set has been worn for 600 ticks when the charge is
        // checked against GUARD_MAX_CHARGE.
        TestHost.tick(599);
        assertEquals(RoaringKnightArmorItem.GUARD_MAX_CHARGE, RoaringKnightArmorItem.getGuardCharge(p.m_6844_(EquipmentSlot.CHEST)));
        // The packet and particle logs are emptied here so that the later anyMatch checks only see
        // what the guarded hit produced.
        NetworkHandler.CHANNEL.sent.clear();
        FMLLoader.client().f_91073_.particles.clear();
        // The guarded hit returns false and leaves health at 20, and it also spends the whole
        // charge, applies SHADED, sends PacketGuardParticles to this player and spawns
        // FOUNTAINSMOKE on the client.
        assertFalse(p.m_6469_(p.m_269291_().m_269333_(attacker()), 6.0F));
        assertEquals(20.0F, p.m_21223_());
        assertEquals(0, RoaringKnightArmorItem.getGuardCharge(p.m_6844_(EquipmentSlot.CHEST)));
        assertTrue(p.m_21023_(RoaringModMobEffects.SHADED.get()));
        assertTrue(NetworkHandler.CHANNEL.sent.stream().anyMatch(s -> s.message() instanceof PacketGuardParticles && s.target() == p));
        assertTrue(FMLLoader.client().f_91073_.particles.stream().anyMatch(x -> x.type() == RoaringModParticleTypes.FOUNTAINSMOKE.get()));
    }

    @Test
    void brokenPiecesGiveAttributesMorePowerAtLowHealthAndNeverWearOut() {
        TestHost.level();
        ServerPlayer p = TestHost.player();
        broken(p);
        assertEquals(600, p.m_21133_(AttributeRegistry.MAX_MANA.get()), 1e-9);
        assertEquals(1.4, p.m_21133_(ShadowMagicRegistry.UNSTABLE_SPELL_POWER.get()), 1e-9);
        assertEquals(1.32, p.m_21133_(ShadowMagicRegistry.UNSTABLE_MAGIC_RESIST.get()), 1e-9);
        assertEquals(1.0, p.m_21133_(AttributeRegistry.SPELL_POWER.get()), 1e-9);
        hit(p, attacker(), 12.0F); // 40 % health left
        assertEquals(0, armourDamage(p));
        // The boosted attribute values only show after another tick.
        TestHost.tick(1);
        // Worked values at 8 of 20 health: spell power goes from 1.0 to 1.2, and unstable power
        // (1.4 to 1.9) and unstable resist (1.32 to 1.82) each gain 0.5.
        assertEquals(1.2, p.m_21133_(AttributeRegistry.SPELL_POWER.get()), 1e-9);
        assertEquals(1.9, p.m_21133_(ShadowMagicRegistry.UNSTABLE_SPELL_POWER.get()), 1e-9);
        assertEquals(1.82, p.m_21133_(ShadowMagicRegistry.UNSTABLE_MAGIC_RESIST.get()), 1e-9);
    }

    @Test
    void brokenFullSetDodgesByTeleportLeavingABomb() {
        TestHost.level();
        ServerPlayer p = TestHost.player();
        broken(p);
        p.m_21153_(4.0F);
        Monster mob = attacker();
        Vec3 start = p.m_20182_();
        // The hits deal 0 damage, so health stays at 4, and the loop ends as soon as the position
        // changes, after at most 60 attempts.
        for (int i = 0; i < 60 && p.m_20182_().equals(start); i++) { p.f_19802_ = 0; p.m_6469_(p.m_269291_().m_269333_(mob), 0.0F); }
        assertTrue(p.m_20182_().m_82554_(start) >= 5.5, "teleported away");
        assertEquals(1, TestHost.count(UnstableBombEntity.class));
        // The single bomb sits exactly at the position the player left.
        assertTrue(FMLLoader.overworld().entities.stream().anyMatch(e -> e instanceof UnstableBombEntity && e.m_20182_().equals(start)));
    }

    @Test
    void brokenFullSetThrowsBombsWhenMeleeingAtLowHealth() {
        TestHost.level();
        ServerPlayer p = TestHost.player();
        broken(p);
        p.m_21153_(4.0F);
        Monster mob = attacker();
        // Swings at most 20 times and stops once the first bomb exists; the mob's f_19802_ is
        // zeroed before every swing, just as the hit helper does for the player.
        for (int i = 0; i < 20 && TestHost.count(UnstableBombEntity.class) == 0; i++) { mob.f_19802_ = 0; p.m_5706_(mob); }
        assertEquals(1, TestHost.count(UnstableBombEntity.class));
    }

    @Test
    void brokenFullSetSummonsAHealingBlockAtVeryLowHealth() {
        TestHost.level();
        ServerPlayer p = TestHost.player();
        broken(p);
        p.m_21153_(4.0F);
        // Waits up to 4000 ticks for the block to appear, then up to 30 ticks for it to be gone.
        for (int i = 0; i < 4000 && TestHost.count(CorruptedBlockProjectileEntity.class) == 0; i++) TestHost.tick(1);
        assertEquals(1, TestHost.count(CorruptedBlockProjectileEntity.class));
        for (int i = 0; i < 30 && TestHost.count(CorruptedBlockProjectileEntity.class) > 0; i++) TestHost.tick(1);
        // Health goes from 4 to 9, so the block healed 5.
        assertEquals(9.0F, p.m_21223_());
    }

    @Test
    void brokenFullSetTurnsDeathIntoABrokenSoulThatThreeHitsEnd() {
        TestHost.level();
        ServerPlayer p = TestHost.player();
        broken(p);
        Monster mob = attacker();
        // A 100-point hit would be lethal, but it leaves the player at 1 health with the flags
        // checked below set and one BrokenSoulEntity spawned.
        hit(p, mob, 100.0F);
        assertEquals(1.0F, p.m_21223_());
        assertTrue(p.m_20145_() && p.m_20068_() && p.m_150110_().f_35935_);
        assertEquals(1, TestHost.count(BrokenSoulEntity.class));
        // Each of the three hits returns false; after the third, the player passes the m_21224_
        // check, the flags are cleared and the soul entity is gone.
        for (int i = 0; i < 3; i++) assertFalse(p.m_6469_(p.m_269291_().m_269333_(mob), 1.0F));
        assertTrue(p.m_21224_());
        assertFalse(p.m_20145_() || p.m_20068_());
        assertEquals(0, TestHost.count(BrokenSoulEntity.class));
    }

    @Test
    void brokenSoulIsRestoredOnLogout() {
        TestHost.level();
        ServerPlayer p = TestHost.player();
        broken(p);
        hit(p, attacker(), 100.0F);
        assertEquals(1, TestHost.count(BrokenSoulEntity.class));
        // Passing the player to the player list's m_11286_ reverses the soul state in the same way
        // the three hits do.
        FMLLoader.server().m_6846_().m_11286_(p);
        assertFalse(p.m_20145_() || p.m_20068_() || p.m_150110_().f_35935_);
        assertEquals(0, TestHost.count(BrokenSoulEntity.class));
    }
}
