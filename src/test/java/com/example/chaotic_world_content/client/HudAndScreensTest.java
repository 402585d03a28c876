package com.example.chaotic_world_content.client;

import static org.junit.jupiter.api.Assertions.*;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.brokenscript.BrokenScriptRegistry;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.example.chaotic_world_content.roaring.armor.RoaringKnightArmorItem;
import com.example.chaotic_world_content.spells.network.*;
import com.mojang.authlib.GameProfile;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

// J46: the knight guard bar, the arena HUD and input, the Death Sorrows vignette, the missing-intro dialog, the laser
// camera lock and the Taskontrol selection screen, from the packets and inputs that start them to what the client draws
class HudAndScreensTest {
    static final Minecraft mc = FMLLoader.client();

    /**
     * Renders one whole frame and returns only that frame's recorded GUI operations.
     */
    static List<GuiGraphics.Op> frame() {
        mc.f_91063_.m_109093_(0.0F, 0L, true);
        return mc.f_91063_.lastGui.ops;
    }

    /**
     * An op with a texture is matched by its texture path, any other op by its text; components
     * compare by their string, so the arena and Taskontrol checks match raw translation keys.
     */
    static boolean drew(String kind, String what) {
        return frame().stream().anyMatch(op -> op.kind().equals(kind) && what.equals(op.texture() != null ? op.texture().toString()
                : op.text() instanceof Component c ? c.getString() : String.valueOf(op.text())));
    }

    /**
     * The only route to the client in these tests: every client state below starts from a packet
     * sent this way.
     */
    static void toClient(ServerPlayer player, Object packet) {
        NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    @Test
    void hudAndScreens() {
        ServerPlayer server = TestHost.player();
        LocalPlayer player = mc.f_91074_;
        player.m_20242_(true);

        ItemStack chest = new ItemStack(ShadowMagicRegistry.ROARING_KNIGHT_CHESTPLATE.get());
        RoaringKnightArmorItem.setGuardCharge(chest, 300);
        player.m_8061_(EquipmentSlot.HEAD, new ItemStack(ShadowMagicRegistry.ROARING_KNIGHT_HELMET.get()));
        player.m_8061_(EquipmentSlot.CHEST, chest);
        player.m_8061_(EquipmentSlot.LEGS, new ItemStack(ShadowMagicRegistry.ROARING_KNIGHT_LEGGINGS.get()));
        player.m_8061_(EquipmentSlot.FEET, new ItemStack(ShadowMagicRegistry.ROARING_KNIGHT_BOOTS.get()));
        List<GuiGraphics.Op> bar = frame().stream().filter(op -> op.texture() != null && op.texture().m_135815_().endsWith("roaring_knight_bar.png")).toList();
        // The fill is the frame's width scaled by the charge: 134 * 300 / 600 = 67.
        assertEquals(List.of(134, 67), bar.stream().map(GuiGraphics.Op::width).toList()); // the frame, then the fill at 300/600

        toClient(server, new PacketDeathSorrowsOverlay(true));
        // 0x4CFF0000 is red at alpha 0x4C (76 of 255).
        assertEquals(1, frame().stream().filter(op -> op.texture() != null && op.texture().m_135815_().equals("textures/gui/vein_vignette.png") && op.color() == 0x4CFF0000).count()); // once a frame, not once an overlay
        // Turned off again so the vignette is absent from the frames checked below.
        toClient(server, new PacketDeathSorrowsOverlay(false));

        // the arena's caster watches as a spectator: its HUD, and its wheel and right click go to the server
        toClient(server, new PacketSyncArena(true, false, 600, 2, Map.of(2, 40)));
        // The arena HUD needs both the synced arena and the local player listed as a spectator, so
        // both are set before the frame.
        PlayerInfo info = new PlayerInfo(new GameProfile(player.m_20148_(), player.m_6302_()));
        info.f_105299_ = GameType.SPECTATOR;
        mc.m_91403_().players.put(player.m_20148_(), info);
        assertTrue(drew("text", "hud.bielgg_spells.arena.time") && drew("text", "2.0s") && drew("blit", "bielgg_spells:textures/gui/crosshair.png"));
        // Remembered so only the messages sent by the wheel and the click below are checked, one
        // PacketArenaInput each.
        int sent = NetworkHandler.CHANNEL.sent.size();
        mc.f_91067_.m_91526_(0L, 0.0, 1.0);
        mc.m_91277_();
        assertEquals(List.of(PacketArenaInput.class, PacketArenaInput.class), NetworkHandler.CHANNEL.sent.subList(sent, sent + 2).stream().map(s -> s.message().getClass()).toList());
        // Arena and player list cleared so later sections do not run in arena mode.
        toClient(server, new PacketSyncArena(false, false, 0, 0, Map.of()));
        mc.m_91403_().players.clear();

        // the laser locks the view and the movement for its ticks
        toClient(server, new PacketLaserLock(5, 90.0F, 10.0F));
        player.m_146922_(0.0F);
        mc.m_91398_();
        assertEquals(90.0F, player.m_146908_());
        // The yaw is 90 after the first tick.
        player.m_146922_(0.0F); // a mouse turn between ticks: the camera still looks where the laser locked it
        frame();
        assertEquals(90.0F, mc.f_91063_.m_109153_().m_90590_());
        // Five more ticks end the lock; on the seventh tick a turn to 0 is kept.
        for (int i = 0; i < 5; i++) mc.m_91398_();
        player.m_146922_(0.0F);
        mc.m_91398_();
        assertEquals(0.0F, player.m_146908_());

        // the missing intro: the error sound at tick 100, then the "not responding" dialog
        toClient(server, new PacketMissingIntro());
        // 0 through 100 is 101 ticks, so the sound due at tick 100 has played.
        for (int i = 0; i <= 100; i++) mc.m_91398_();
        assertTrue(mc.m_91106_().played.stream().map(SoundInstance::m_7904_).anyMatch(BrokenScriptRegistry.MISSING_ERROR.get().m_11660_()::equals));
        assertTrue(drew("text", "Minecraft is not responding"));
        // 301 ticks after the packet the dialog is no longer drawn.
        for (int i = 0; i < 200; i++) mc.m_91398_();
        assertFalse(drew("text", "Minecraft is not responding"));

        // shift + right click on the equipped Taskontrol ring in an inventory screen opens the selection screen
        ItemStack ring = new ItemStack(ShadowMagicRegistry.TASKONTROL_RING.get());
        CuriosApi.getCuriosInventory(player).resolve().get().getCurios().get("ring").getStacks().setStackInSlot(0, ring);
        // One slot at (8, 84) inside the screen, holding the same ring that is worn.
        AbstractContainerMenu menu = new AbstractContainerMenu(null, 0) {{ m_38897_(new Slot(null, 0, 8, 84)).m_5852_(ring); }};
        mc.m_91152_(new AbstractContainerScreen<>(menu, player.m_150109_(), Component.m_237119_()) { });
        // The slot's middle: 8 in from its corner, offset by 125 and 37 for the screen's left and
        // top, doubled into raw mouse coordinates.
        mc.f_91067_.f_91507_ = (125 + 8 + 8) * 2;
        mc.f_91067_.f_91508_ = (37 + 84 + 8) * 2;
        // A frame at the new mouse position before the click.
        frame();
        // 340 is GLFW's left shift key, held for the click.
        mc.m_91268_().keysDown.add(340);
        mc.f_91067_.m_91530_(0L, 1, 1, 0);
        assertInstanceOf(TaskontrolSelectionScreen.class, mc.f_91080_);
        assertTrue(drew("text", "screen.bielgg_spells.taskontrol.requires_multi_task"));
    }
}
