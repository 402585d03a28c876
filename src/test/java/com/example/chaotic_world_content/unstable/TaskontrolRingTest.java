/*
 * Tests a spell that casts the spells chosen on a ring at the nearest enemy. Before each test the
 * same book of four spells and a fresh ring are put in the player's Curios slots. One test picks
 * two spells by clicking rows on the client screen, then casts and checks the projectiles and
 * bombs, their aim and the player's yaw. The other test sends a selection packet directly and
 * checks which ids the server keeps on the ring.
 */
package com.example.chaotic_world_content.unstable;

import static org.junit.jupiter.api.Assertions.*;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.brokenscript.entity.GlitchProjectileEntity;
import com.example.chaotic_world_content.brokenscript.entity.UnstableBombEntity;
import com.example.chaotic_world_content.client.TaskontrolSelectionScreen;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.example.chaotic_world_content.spells.network.NetworkHandler;
import com.example.chaotic_world_content.spells.network.PacketTaskontrolSelection;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import java.util.List;
import net.mcreator.roaring.init.RoaringModEntities;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.FMLLoader;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

// J25: Multi-Task casts the player's other spells at once on the nearest enemy; the Taskontrol ring picks them
class TaskontrolRingTest {
    /**
     * Rebuilt before every test and static so the static equip can read it; slot i of the book
     * holds BOOK[i].
     */
    static AbstractSpell[] BOOK;
    ServerLevel level;
    /**
     * Created only once, so every packet in these tests acts on this same player.
     */
    static ServerPlayer player; // the first player: the client's packets come from it
    ItemStack ring;

    // the spellbook (these spells at level 1) and the ring in the player's Curios slots
    static ItemStack equip(Player player) {
        ItemStack book = new ItemStack(ShadowMagicRegistry.UNSTABLE_SPELLBOOK.get());
        for (int i = 0; i < BOOK.length; i++) ISpellContainer.get(book).addSpellAtIndex(BOOK[i], 1, i, false, book);
        ItemStack ring = new ItemStack(ShadowMagicRegistry.TASKONTROL_RING.get());
        var curios = CuriosApi.getCuriosInventory(player).resolve().get().getCurios();
        curios.get("spellbook").getStacks().setStackInSlot(0, book);
        curios.get("ring").getStacks().setStackInSlot(0, ring);
        return ring;
    }

    @BeforeEach
    void setUp() {
        level = TestHost.level();
        // Created only on the first run, so later tests keep the same first player.
        if (player == null) player = TestHost.player();
        BOOK = new AbstractSpell[] {ShadowMagicRegistry.GLITCH_PROJECTILES.get(), ShadowMagicRegistry.FILE_COLLECTION.get(),
                ShadowMagicRegistry.UNSTABLE_BOMBARDMENT.get(), ShadowMagicRegistry.MULTI_TASK.get()};
        ring = equip(player);
    }

    @Test
    void multiTaskCastsTheRingsSelectionAtTheNearestEnemy() {
        // the client's screen (the client's copy of the player's curios, as Curios syncs them) selects two spells
        Minecraft mc = FMLLoader.client();
        // The screen reads the client's copy of the curios, so the client player needs the same
        // book and ring.
        equip(mc.f_91074_);
        TaskontrolSelectionScreen screen = new TaskontrolSelectionScreen(null);
        mc.m_91152_(screen);
        // Rows lie 22 pixels apart from y 52, and +10 lands inside a row, so these clicks pick row
        // 2 and then row 0; the stored order follows the clicks, BOOK[2] first.
        screen.m_6375_(screen.f_96543_ / 2, 52 + 2 * 22 + 10, 0);
        screen.m_6375_(screen.f_96543_ / 2, 52 + 10, 0);
        assertEquals(List.of(BOOK[2].getSpellId(), BOOK[0].getSpellId()), TaskontrolRingItem.getSelectedSpells(ring));

        var mob = TestHost.mob(RoaringModEntities.SHADE.get(), 0.5, 8.5);
        // Facing yaw 180 puts the mob at z 8.5 behind the player, so positive z velocity shows the
        // aim follows the target and not the facing, and the yaw must stay 180.
        player.m_146922_(180.0F);
        MagicData.getPlayerMagicData(player).setMana(1000);
        assertTrue(ShadowMagicRegistry.MULTI_TASK.get().castSpell(level, 1, player, CastSource.SPELLBOOK, true));
        TestHost.tick(1);
        // One tick after the cast there are 6 projectiles and 5 bombs, one batch from each
        // selected spell.
        assertEquals(6, TestHost.count(GlitchProjectileEntity.class));
        assertEquals(5, TestHost.count(UnstableBombEntity.class));
        level.entities.stream().filter(e -> e instanceof GlitchProjectileEntity || e instanceof UnstableBombEntity)
                .forEach(e -> assertTrue(e.m_20184_().f_82481_ > 0, "aimed at the mob behind the player"));
        assertEquals(180.0F, player.m_146908_());
        TestHost.tick(20);
        assertTrue(mob.m_21223_() < mob.m_21233_());
    }

    @Test
    void theServerKeepsOnlyKnownSpellsUpToTheMultiTaskLimit() {
        // Ids are kept in packet order and the limit is applied after filtering, so BOOK[2], known
        // but third in line, is dropped.
        NetworkHandler.CHANNEL.sendToServer(new PacketTaskontrolSelection(List.of(BOOK[1].getSpellId(), "bielgg_spells:unknown",
                BOOK[3].getSpellId(), BOOK[0].getSpellId(), BOOK[2].getSpellId())));
        // Multi-Task level 1 allows 2; Multi-Task itself and unknown ids are not selectable
        assertEquals(List.of(BOOK[1].getSpellId(), BOOK[0].getSpellId()), TaskontrolRingItem.getSelectedSpells(ring));
    }
}
