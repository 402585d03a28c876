/*
 * Each test clears the arena, spawns a boss and makes a clone, either through
 * BrokenScriptCloneManager.spawnClone or as a corrupted clone bound with setOwner. It then reads
 * the boss's script health to see what the clone's expiry or death does to it. Script health
 * starts at 5000, so a 500 hit leaves 4500 as the base of the later sums.
 */
package com.example.chaotic_world_content.brokenscript;

import static com.example.chaotic_world_content.brokenscript.Arena.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptEntity;
import com.example.chaotic_world_content.brokenscript.entity.CorruptedCloneEntity;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.FMLLoader;
import org.junit.jupiter.api.Test;

// J43: the clones of grabbed players and the corrupted clones: life, healing the owner, no friendly fire, no drops
class BrokenScriptCloneTest {
    // The clone the File Collection grab leaves of its victim, beside a boss kept still
    private static LivingEntity cloneOf(ServerPlayer player, BrokenScriptEntity boss) {
        boss.m_21557_(true);
        BrokenScriptCloneManager.spawnClone(boss, player, new Vec3(0.5, 0.0, 4.5));
        // Finds the clone with BrokenScriptCloneManager.isClone rather than by type, and throws if
        // spawnClone left none.
        return FMLLoader.overworld().entities.stream().filter(BrokenScriptCloneManager::isClone).map(e -> (LivingEntity) e).findFirst().orElseThrow();
    }

    @Test
    void aCloneHuntsItsVictimForItsLifeThenHealsTheScript() {
        ServerPlayer player = fighter();
        BrokenScriptEntity boss = boss(0.5, 12.5);
        LivingEntity clone = cloneOf(player, boss);
        // The clone starts with its victim's 1000 health.
        assertEquals(1000.0F, clone.m_21223_());
        boss.m_6469_(hit(player), 500.0F);
        // After 1199 ticks the clone is still alive and targeting its victim; the next tick
        // removes it and adds 250, taking 4500 to 4750.
        TestHost.tick(1199);
        assertTrue(clone.m_6084_());
        assertSame(player, ((Mob) clone).m_5448_());
        assertTrue(player.m_21223_() < 1000.0F);
        assertEquals(4500.0F, boss.getScriptHealth());
        TestHost.tick(1);
        assertTrue(clone.m_213877_());
        assertEquals(4750.0F, boss.getScriptHealth());
    }

    @Test
    void theScriptAndItsClonesCannotHurtEachOtherAndAKilledCloneDropsNothing() {
        ServerPlayer player = fighter();
        BrokenScriptEntity boss = boss(0.5, 12.5);
        LivingEntity clone = cloneOf(player, boss);
        // a second Broken Script, whom the clone does not serve, is of the same faction all the same
        BrokenScriptEntity other = boss(8.5, 12.5);
        other.m_21557_(true);
        assertFalse(other.m_7327_(clone));
        // A hit from the clone's mob damage source is refused outright and changes neither side.
        assertFalse(other.m_6469_(other.m_269291_().m_269333_((Mob) clone), 50.0F));
        assertEquals(1000.0F, clone.m_21223_());
        assertEquals(BrokenScriptEntity.SCRIPT_MAX_HEALTH, other.getScriptHealth());
        // 2000 exceeds the clone's 1000 health. Killing it leaves no items and, unlike killing a
        // corrupted clone, costs the boss nothing.
        assertTrue(clone.m_6469_(hit(player), 2000.0F));
        assertFalse(clone.m_6084_());
        assertTrue(all(ItemEntity.class).isEmpty());
        assertEquals(BrokenScriptEntity.SCRIPT_MAX_HEALTH, boss.getScriptHealth());
    }

    @Test
    void aCorruptedCloneHealsItsOwnerWhenItExpiresAndHurtsItWhenKilled() {
        ServerPlayer player = fighter();
        BrokenScriptEntity boss = boss(0.5, 12.5);
        boss.m_21557_(true);
        boss.m_6469_(hit(player), 500.0F);
        CorruptedCloneEntity expiring = TestHost.mob(BrokenScriptRegistry.CORRUPTED_CLONE.get(), 4.5, 4.5), killed = TestHost.mob(BrokenScriptRegistry.CORRUPTED_CLONE.get(), -4.5, 4.5);
        expiring.setOwner(boss);
        killed.setOwner(boss);
        TestHost.tick(20);
        // Killing a corrupted clone takes 100 from its owner, taking 4500 to 4400.
        assertTrue(killed.m_6469_(hit(player), 1000.0F));
        assertEquals(4400.0F, boss.getScriptHealth());
        // Its life runs from its spawn: it is alive after 20 + 1180 = 1200 ticks and gone after
        // 1201, and its expiry adds 250 for 4650.
        TestHost.tick(1180);
        assertTrue(expiring.m_6084_());
        TestHost.tick(1);
        assertTrue(expiring.m_213877_());
        assertEquals(4650.0F, boss.getScriptHealth());
    }
}
