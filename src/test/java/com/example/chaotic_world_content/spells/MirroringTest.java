/*
 * Tests the clone a spell creates: the owner is given 40 max points, a held item, an effect, a
 * one-spell book and a body curio, and each of these is then read back on the clone. The same test
 * also checks NBT save and load, the clone following an owner who moves far away, the clone
 * refusing to hit its owner, the clone turning on a mob that attacks the owner, and no item drop
 * when the clone dies. A second test checks that the fake player cached per level does not stop
 * that level from being garbage-collected. A third test casts three times and expects only two
 * clones plus a chat key.
 */
package com.example.chaotic_world_content.spells;

import static org.junit.jupiter.api.Assertions.*;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.example.chaotic_world_content.spells.entity.MirrorCloneEntity;
import com.example.chaotic_world_content.spells.registry.EntityRegistry;
import com.example.chaotic_world_content.spells.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import java.lang.ref.WeakReference;
import java.util.List;
import net.mcreator.roaring.RoaringMod;
import net.mcreator.roaring.entity.ShadeEntity;
import net.mcreator.roaring.init.RoaringModEntities;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.loading.FMLLoader;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

// J29: Mirroring: a clone copying its caster, fighting for it, never against it, dropping nothing; at most two
class MirroringTest {
    /**
     * Clears cooldowns before each cast so the three back-to-back casts in the last test are
     * refused only by the clone limit, never by cooldown.
     */
    static void cast(ServerPlayer player) {
        MagicData data = MagicData.getPlayerMagicData(player);
        data.setMana(750);
        data.cooldowns.clear();
        assertTrue(SpellRegistry.MIRRORING.get().castSpell(player.m_9236_(), 1, player, CastSource.SPELLBOOK, true));
        TestHost.tick(SpellRegistry.MIRRORING.get().getEffectiveCastTime(1, player));
    }

    @Test
    void theCloneCopiesItsCasterAndFightsForIt() {
        ServerLevel level = TestHost.level();
        ServerPlayer owner = TestHost.player();
        // The +20 modifier gives 40 as the clone's expected max, and the owner is then filled to
        // 40 so both max and current can be compared.
        owner.m_21051_(Attributes.f_22276_).m_22125_(new AttributeModifier("test", 20, AttributeModifier.Operation.ADDITION));
        owner.m_21153_(40);
        owner.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ShadowMagicRegistry.LOST_INGOT.get()));
        owner.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 600, 1));
        ItemStack book = new ItemStack(ShadowMagicRegistry.ROARING_SPELLBOOK.get());
        // Knife Dance at level 2 in slot 0 is the only spell in the book, so the clone's known
        // spell list must hold exactly this one id.
        ISpellContainer.get(book).addSpellAtIndex(ShadowMagicRegistry.KNIFE_DANCE.get(), 2, 0, false, book);
        var curios = CuriosApi.getCuriosInventory(owner).resolve().get().getCurios();
        curios.get("spellbook").getStacks().setStackInSlot(0, book);
        curios.get("body").getStacks().setStackInSlot(0, new ItemStack(RoaringMod.SHADOW_MANTLE_CHESTPLATE.get()));
        cast(owner);

        // Searches a box around the owner grown by 30 blocks; get(0) expects the cast to have
        // produced at least one clone.
        MirrorCloneEntity clone = level.m_45976_(MirrorCloneEntity.class, owner.m_20191_().m_82400_(30)).get(0);
        assertEquals(owner.m_20148_(), clone.getOwnerUUID());
        // Expected z is 19.7, 20.5 less 0.8, with 1.5 of slack for the clone's first moves.
        assertEquals(20.5 - 0.8, clone.m_20189_(), 1.5); // 20 blocks ahead, pulled back 0.8 (then one tick of its own moves)
        assertEquals(40, clone.m_21233_());
        assertEquals(40, clone.m_21223_());
        assertSame(ShadowMagicRegistry.LOST_INGOT.get(), clone.m_21205_().m_41720_());
        assertEquals(1, clone.m_21124_(MobEffects.f_19613_).m_19564_());
        assertSame(RoaringMod.SHADOW_MANTLE_CHESTPLATE.get(), clone.m_6844_(EquipmentSlot.CHEST).m_41720_()); // a clone has no body slot: its chest takes it
        assertEquals(List.of("bielgg_spells:knife_dance"), clone.knownSpells.stream().map(s -> s.getSpell().getSpellId()).toList());
        // A fresh clone loaded from the first one's saved tag must still know the same spell, so
        // the known spell list survives a save and load.
        MirrorCloneEntity loaded = EntityRegistry.MIRROR_CLONE.get().m_20615_(level); // saved with its chunk and loaded again
        loaded.m_20258_(clone.m_20240_(new CompoundTag()));
        assertEquals(List.of("bielgg_spells:knife_dance"), loaded.knownSpells.stream().map(s -> s.getSpell().getSpellId()).toList());

        // The owner ends up about 50 blocks behind the clone; after a single tick the distance
        // measure between them must be under 1.
        owner.m_6021_(0.5, 0, -30.5); // too far: the clone comes to its owner
        TestHost.tick(1);
        assertTrue(clone.m_20280_(owner) < 1);

        assertFalse(clone.m_7327_(owner)); // its blows never reach its owner
        assertEquals(40, owner.m_21223_());

        ShadeEntity shade = TestHost.mob(RoaringModEntities.SHADE.get(), 5.5, -30.5);
        // The shade targets and strikes the owner; two ticks later the clone targets that shade
        // and has Knife Dance on cooldown, which shows it cast from the copied book.
        shade.m_6710_(owner);
        shade.m_7327_(owner);
        TestHost.tick(2);
        assertSame(shade, clone.m_5448_());
        assertTrue(MagicData.getPlayerMagicData(clone).isOnCooldown(ShadowMagicRegistry.KNIFE_DANCE.get()));

        // A main-hand drop chance of 2.0 would make the item drop on death; the count of zero item
        // entities shows the clone drops nothing anyway.
        clone.m_21409_(EquipmentSlot.MAINHAND, 2.0F); // a drop any other mob would always make
        clone.m_6469_(level.m_269111_().m_269425_(), 1000);
        assertTrue(clone.m_21224_());
        assertEquals(0, TestHost.count(ItemEntity.class));
    }

    @Test
    void aLevelLeftBehindIsNotKeptAliveByTheClonesFakePlayer() throws InterruptedException {
        ServerLevel level = new ServerLevel(FMLLoader.server(), Level.f_46428_);
        // Asking twice for the same level returns the same object, so the fake player is cached
        // per level.
        assertSame(MirrorCloneEntity.getFakePlayer(level), MirrorCloneEntity.getFakePlayer(level));
        WeakReference<ServerLevel> left = new WeakReference<>(level);
        // Dropping the only strong reference and then running up to 50 GC rounds, 20 ms apart,
        // lets the level be collected unless the cache still holds it strongly.
        level = null;
        for (int i = 0; i < 50 && left.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertNull(left.get());
    }

    @Test
    void aThirdCloneIsRefused() {
        TestHost.level();
        ServerPlayer owner = TestHost.player();
        // Moved to x 40.5, away from the other tests' mobs, so the two clones counted here are all
        // from this test.
        owner.m_6021_(40.5, 0, 0.5);
        for (int i = 0; i < 3; i++) cast(owner);
        assertEquals(2, TestHost.count(MirrorCloneEntity.class));
        assertTrue(owner.chat.stream().anyMatch(c -> c.getString().equals("message.bielgg_spells.mirroring.max_clones")));
    }
}
