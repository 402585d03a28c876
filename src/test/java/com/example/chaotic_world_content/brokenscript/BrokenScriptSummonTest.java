/*
 * Drives the server test host tick by tick through two ways of bringing in the boss and checks the
 * counts and vectors each way leaves. In the first, a stack placed in inventory slot 4 is consumed
 * on the next tick and a PacketMissingIntro goes to that player. A fixed timeline then follows:
 * the intro entity, then block-eating projectiles, then one boss. In the second, a spawn egg used
 * on a block's top face places the boss over that block.
 */
package com.example.chaotic_world_content.brokenscript;

import static org.junit.jupiter.api.Assertions.*;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptEntity;
import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptIntroEntity;
import com.example.chaotic_world_content.brokenscript.entity.CorruptedBlockProjectileEntity;
import com.example.chaotic_world_content.spells.client.ClientMissingIntro;
import com.example.chaotic_world_content.spells.network.NetworkHandler;
import com.example.chaotic_world_content.spells.network.PacketMissingIntro;
import java.lang.reflect.Field;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

// J40: the missing item starts the intro, which eats blocks and becomes the boss; the spawn egg spawns it too
class BrokenScriptSummonTest {
    @Test
    void holdingTheMissingItemSummonsTheBrokenScript() throws ReflectiveOperationException {
        ServerLevel level = TestHost.level();
        ServerPlayer player = TestHost.player();
        player.m_150109_().f_35974_.set(4, new ItemStack(BrokenScriptRegistry.MISSING_ITEM.get()));
        // Block count taken before any tick, so that later the blocks lost can be equated with the
        // projectiles alive.
        int blocks = level.blocks.size();
        TestHost.tick(1);
        assertTrue(player.m_150109_().f_35974_.get(4).m_41619_());
        assertTrue(NetworkHandler.CHANNEL.sent.stream().anyMatch(s -> s.message() instanceof PacketMissingIntro && s.target() == player));
        // The counter is private and static, so it is read by reflection with a null instance; it
        // must still be zero after the server tick.
        Field introTicks = ClientMissingIntro.class.getDeclaredField("ticks");
        introTicks.setAccessible(true);
        assertEquals(0, introTicks.getInt(null));
        player.m_6021_(6.0, 0.0, 9.0);
        // Ticks 2 to 299 pass with no intro entity, and tick 300 adds it; the vector expected here
        // is (0.5, 0, 0.5) although (6, 0, 9) was set just before.
        TestHost.tick(298);
        assertEquals(new Vec3(0.5, 0.0, 0.5), player.m_20182_());
        assertEquals(0, TestHost.count(BrokenScriptIntroEntity.class));
        TestHost.tick(1);
        assertEquals(1, TestHost.count(BrokenScriptIntroEntity.class));
        TestHost.tick(200);
        assertTrue(TestHost.count(CorruptedBlockProjectileEntity.class) > 30);
        // Each live projectile must match exactly one block gone from level.blocks.
        assertEquals(blocks - TestHost.count(CorruptedBlockProjectileEntity.class), level.blocks.size());
        assertEquals(0, TestHost.count(BrokenScriptEntity.class));
        // After 580 ticks in all, the intro and the projectiles are gone and one boss, found
        // through Arena.all, is expected at (0.5, 0, 0.5).
        TestHost.tick(80);
        assertEquals(0, TestHost.count(BrokenScriptIntroEntity.class));
        assertEquals(0, TestHost.count(CorruptedBlockProjectileEntity.class));
        assertEquals(new Vec3(0.5, 0.0, 0.5), Arena.all(BrokenScriptEntity.class).get(0).m_20182_());
    }

    @Test
    void theSpawnEggSpawnsTheBoss() {
        ServerLevel level = TestHost.level();
        ServerPlayer player = TestHost.player();
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(BrokenScriptRegistry.BROKEN_SCRIPT_SPAWN_EGG.get()));
        // The floor block is at y -1 and is hit on its UP face, so the boss is expected at (3.5,
        // 0.0, 5.5): the block's x and z plus 0.5, and one block above it.
        BlockPos floor = new BlockPos(3, -1, 5);
        ((SpawnEggItem) BrokenScriptRegistry.BROKEN_SCRIPT_SPAWN_EGG.get()).m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(floor), Direction.UP, floor, false)));
        // orElseThrow fails the test when no BrokenScriptEntity was added to level.entities.
        BrokenScriptEntity boss = (BrokenScriptEntity) level.entities.stream().filter(e -> e instanceof BrokenScriptEntity).findFirst().orElseThrow();
        assertEquals(new Vec3(3.5, 0.0, 5.5), boss.m_20182_());
        assertEquals(BrokenScriptEntity.SCRIPT_MAX_HEALTH, boss.getScriptHealth());
        assertTrue(player.m_21205_().m_41619_());
    }
}
