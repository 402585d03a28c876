/*
 * Tests the mod's Roaring event subscribers by spawning Roaring and summoned entities and posting
 * Forge events or letting the host tick. The shared level field is set by lonePlayer, which also
 * makes sure only one player exists, so the nearest-player and summoner checks cannot pick up a
 * player left over from another test. The tests cover the boss health boost, the damage immunity
 * from the SHADED effect, drops from summons, damage scaled by the owner's shadow power, and
 * shadow blocks that cannot be broken.
 */
package com.example.chaotic_world_content.roaring;

import static com.example.chaotic_world_content.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.chaotic_world_content.ExampleMod;
import com.example.chaotic_world_content.entity.SummonedRoaringKnightEntity;
import com.example.chaotic_world_content.entity.SummonedShadeEntity;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.mcreator.roaring.RoaringMod;
import net.mcreator.roaring.entity.RoaringKnightEntity;
import net.mcreator.roaring.entity.ShadeEntity;
import net.mcreator.roaring.init.RoaringModEntities;
import net.mcreator.roaring.init.RoaringModMobEffects;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import org.junit.jupiter.api.Test;

// J37, J38: the Roaring integration subscribers, driven by the events the host posts
class RoaringIntegrationTest {
    private ServerLevel level;

    /**
     * Removes every ServerPlayer from the level before creating a new one, so the returned player
     * is the only one present.
     */
    private ServerPlayer lonePlayer() {
        level = level();
        level.entities.removeIf(e -> e instanceof ServerPlayer);
        return player();
    }

    @Test
    void aRoaringKnightSpawnedFromItsIntroGetsTheBossHealthBoostOfTheNearestPlayer() {
        ServerPlayer p = lonePlayer();
        p.m_21051_(Attributes.f_22276_).m_22100_(40);
        Entity intro = RoaringModEntities.ROARING_KNIGHT_INTRO.get().m_20615_(level);
        intro.m_6034_(0.5, 0, 6.5);
        level.m_7967_(intro);
        Entity summoned = RoaringModEntities.ROARING_KNIGHT_INTRO.get().m_20615_(level); // a summoned intro elsewhere at the same time
        // This intro is tagged as a summon and placed 29 blocks from the plain one, so the knight
        // found within 20 of the player can only come from the plain intro.
        summoned.m_6034_(0.5, 0, -22.5);
        summoned.getPersistentData().m_128379_("ChaosSummon", true);
        summoned.getPersistentData().m_128362_("ChaosSummoner", p.m_20148_());
        summoned.getPersistentData().m_128405_("ChaosSummonLevel", 1);
        level.m_7967_(summoned);
        tick(60);
        RoaringKnightEntity knight = level.m_45976_(RoaringKnightEntity.class, p.m_20191_().m_82400_(20)).get(0);
        assertFalse(knight instanceof SummonedRoaringKnightEntity);
        assertSame(p, level.m_45976_(SummonedRoaringKnightEntity.class, summoned.m_20191_().m_82400_(5)).get(0).getSummoner());
        // Worked value: base max health 40, halved and multiplied by 500, gives a 10000 modifier
        // under the fixed UUID; the next assertion checks that health was filled up to the raised
        // maximum.
        assertEquals(40 / 2 * 500, knight.m_21051_(Attributes.f_22276_).m_22111_(UUID.fromString("11111111-2222-3333-4444-555555555555")).m_22218_());
        assertEquals(knight.m_21233_(), knight.m_21223_());
    }

    @Test
    void aShadedPlayerTakesNoDamage() {
        ServerPlayer p = lonePlayer();
        ShadeEntity shade = mob(RoaringModEntities.SHADE.get(), 0.5, 2.5);
        p.m_7292_(new MobEffectInstance(RoaringModMobEffects.SHADED.get(), 100));
        assertFalse(p.m_6469_(level.m_269111_().m_269333_(shade), 6));
        assertEquals(20, p.m_21223_());
    }

    @Test
    void summonsDropNothing() {
        ServerPlayer p = lonePlayer();
        SummonedRoaringKnightEntity knight = ExampleMod.SUMMONED_KNIGHT.get().m_20615_(level);
        knight.m_6034_(0.5, 0, 4.5);
        knight.setSummoner(p.m_20148_(), 1);
        level.m_7967_(knight);
        // 5000 generic damage kills the summoned knight; one tick then runs so that any drops
        // would already exist as ItemEntity.
        knight.m_6469_(level.m_269111_().m_287172_(), 5000);
        tick(1);
        assertTrue(knight.m_21224_());
        assertEquals(0, count(ItemEntity.class)); // Roaring's death procedure drops no shadow crystal for a summon
        SummonedShadeEntity shade = ExampleMod.SUMMONED_SHADE.get().m_20615_(level);
        shade.setSummoner(p.m_20148_(), 1);
        List<ItemEntity> drops = new ArrayList<>(List.of(new ItemEntity(level, 0, 0, 0, new ItemStack(RoaringMod.LIVING_SHADOW.get()))));
        // The shade is never added to the level; posting a drops event for it directly returns
        // true, meaning the subscriber cancelled the living-shadow drop.
        assertTrue(MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(shade, level.m_269111_().m_269075_(p), drops, 0, true)));
    }

    @Test
    void damageBySummonsIsScaledByTheOwnersShadowPower() {
        ServerPlayer p = lonePlayer();
        p.m_21051_(ShadowMagicRegistry.SHADOW_SPELL_POWER.get()).m_22100_(2.0);
        ShadeEntity victim = mob(RoaringModEntities.SHADE.get(), 0.5, 6.5);
        SummonedRoaringKnightEntity knight = ExampleMod.SUMMONED_KNIGHT.get().m_20615_(level);
        knight.setSummoner(p.m_20148_(), 1);
        SummonedShadeEntity shade = ExampleMod.SUMMONED_SHADE.get().m_20615_(level);
        shade.setSummoner(p.m_20148_(), 4);
        victim.m_6469_(level.m_269111_().m_269333_(knight), 4);
        // Knight summoned at level 1 with shadow power 2.0: a 4-point hit deals 4 × 2.0 = 8,
        // taking the victim from 20 to 12.
        assertEquals(20 - 4 * 2.0F, victim.m_21223_(), 1e-4);
        victim.f_19802_ = 0;
        victim.m_6469_(level.m_269111_().m_269333_(shade), 4);
        // Shade summoned at level 4 adds 0.05 per level: 4 × (2.0 + 0.2) = 8.8, taking the victim
        // from 12 to 3.2.
        assertEquals(12 - 4 * (2.0F + 4 * 0.05F), victim.m_21223_(), 1e-4);
    }

    @Test
    void shadowBlocksCannotBeBrokenOrBlownUp() {
        ServerPlayer p = lonePlayer();
        BlockPos shadow = new BlockPos(0, 0, 3), dirt = new BlockPos(1, 0, 3);
        level.m_46597_(shadow, RoaringMod.SHADOW_BLOCK.get().m_49966_());
        level.m_46597_(dirt, Blocks.f_50493_.m_49966_());
        // The break event is cancelled for the shadow block only; the dirt next to it stays
        // breakable.
        assertTrue(MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, shadow, level.m_8055_(shadow), p)));
        assertFalse(MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, dirt, level.m_8055_(dirt), p)));
        List<BlockPos> blown = new ArrayList<>(List.of(shadow, dirt));
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, blown, new ArrayList<>()));
        // The detonation list keeps its dirt position but loses the shadow block, so the explosion
        // cannot destroy it.
        assertEquals(List.of(dirt), blown);
    }
}
