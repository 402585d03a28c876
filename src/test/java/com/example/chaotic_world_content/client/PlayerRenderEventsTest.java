package com.example.chaotic_world_content.client;

import static org.junit.jupiter.api.Assertions.*;

import com.example.chaotic_world_content.ExampleMod;
import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.brokenscript.BrokenScriptRegistry;
import com.example.chaotic_world_content.brokenscript.entity.BrokenSoulEntity;
import com.example.chaotic_world_content.entity.PuppetCloneEntity;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.example.chaotic_world_content.roaring.armor.RoaringKnightArmorItem;
import com.mojang.authlib.GameProfile;
import java.util.UUID;
import java.util.function.Predicate;
import net.mcreator.roaring.RoaringMod;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

// J45: knight armour hides the covered player parts and leaves afterimages; a Broken Soul hides its player; the Broken
// armour glitch layer; puppet strings; the Shadow Mantle drawn from the Curios body slot
class PlayerRenderEventsTest {
    static final Minecraft mc = FMLLoader.client();

    // vertices drawn in one third-person frame under the render types whose texture (or, for lines, name) matches
    static int frame(Predicate<String> drawn) {
        mc.m_91269_().m_110104_().vertices.clear();
        mc.m_91269_().m_110104_().started.clear();
        mc.f_91063_.m_109093_(0.0F, 0L, true);
        return mc.m_91269_().m_110104_().vertices.entrySet().stream()
                .filter(e -> drawn.test(e.getKey().texture() == null ? e.getKey().name() : e.getKey().texture().toString()))
                .mapToInt(e -> e.getValue()).sum();
    }

    // the knight armour's glow layer asked for its buffer in one frame (the placeholder model has no cubes to draw)
    static boolean glows() {
        frame(t -> false);
        return mc.m_91269_().m_110104_().started.stream().anyMatch(t -> String.valueOf(t.texture()).endsWith("roaring_knight_armor_glowmask.png"));
    }

    /**
     * Called with no armour it empties all four slots; otherwise armour[i] goes to head, chest,
     * legs, feet in that order, so callers pass exactly four.
     */
    @SafeVarargs
    static void wear(LivingEntity player, RegistryObject<Item>... armour) {
        EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
        for (int i = 0; i < 4; i++) player.m_8061_(slots[i], armour.length == 0 ? ItemStack.f_41583_ : new ItemStack(armour[i].get()));
    }

    @Test
    void playerRenderEvents() {
        TestHost.player();
        LocalPlayer player = mc.f_91074_;
        player.m_20242_(true);
        // Third person, so the local player's own model is drawn.
        mc.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
        String skin = player.m_108560_().toString();
        int whole = frame(skin::equals);
        // 12 parts of 24 vertices each (6 faces of 4): 288 skin vertices for a bare player.
        assertEquals(12 * 24, whole);

        wear(player, ShadowMagicRegistry.ROARING_KNIGHT_HELMET, ShadowMagicRegistry.ROARING_KNIGHT_CHESTPLATE, ShadowMagicRegistry.ROARING_KNIGHT_LEGGINGS, ShadowMagicRegistry.ROARING_KNIGHT_BOOTS);
        // Full knight armour hides every covered part: no skin vertices at all.
        assertEquals(0, frame(skin::equals));
        assertTrue(mc.m_91290_().m_114382_(player) instanceof net.minecraft.client.renderer.entity.player.PlayerRenderer r && r.m_7200_().f_102810_.f_104207_);
        // a second knight, loaded on this client long after the local player, walks beside it
        AbstractClientPlayer other = new AbstractClientPlayer(mc.f_91073_, new GameProfile(UUID.randomUUID(), "Other")) { };
        other.m_6034_(player.m_20185_() + 3, player.m_20186_(), player.m_20189_());
        other.m_20242_(true);
        wear(other, ShadowMagicRegistry.ROARING_KNIGHT_HELMET, ShadowMagicRegistry.ROARING_KNIGHT_CHESTPLATE, ShadowMagicRegistry.ROARING_KNIGHT_LEGGINGS, ShadowMagicRegistry.ROARING_KNIGHT_BOOTS);
        mc.f_91073_.m_7967_(other);
        // Puts the two players' tick counts 1000 apart, so the afterimages must work for an entity
        // whose count is far behind the local player's.
        player.f_19797_ += 1000;
        frame(t -> false); // seen standing, as the local player was
        String otherSkin = other.m_108560_().toString();
        int afterimages = 0;
        for (int tick = 1; tick <= 4; tick++) { // walking: each tick leaves a sample, drawn from the next tick on as a whole player
            player.m_20334_(0.0, 0.0, 0.3);
            other.m_20334_(0.0, 0.0, 0.3);
            mc.m_91398_();
            afterimages = frame(t -> t.equals(skin) || t.equals(otherSkin));
        }
        // After 4 ticks the samples of ticks 1 to 3 are drawn, for both players: 2 * 3 * 288 =
        // 1728 vertices, while the armoured bodies draw no skin.
        assertEquals(2 * 3 * whole, afterimages);
        // drawn in their faded grey, not in the colour the frame ends with
        assertTrue(mc.m_91269_().m_110104_().drawColours.stream().anyMatch(c -> c[0] == 0.32F && c[1] == 0.34F && c[2] == 0.36F && c[3] < 0.24F));
        // Removed so later frames count only the local player.
        mc.f_91073_.entities.remove(other);
        // the glow shows the chest's guard charge; the guard's end tick is server data that no client holds
        player.getPersistentData().m_128356_(RoaringKnightArmorItem.GUARD_EFFECT_END_TAG, 100L);
        // The end tag alone does not light the glow.
        assertFalse(glows());
        RoaringKnightArmorItem.setGuardCharge(player.m_6844_(EquipmentSlot.CHEST), RoaringKnightArmorItem.GUARD_MAX_CHARGE);
        assertTrue(glows());
        // Emptied so the next sections start from a bare player.
        wear(player);

        BrokenSoulEntity soul = BrokenScriptRegistry.BROKEN_SOUL.get().m_20615_(mc.f_91073_);
        soul.setOwner(player.m_20148_());
        soul.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        mc.f_91073_.m_7967_(soul);
        // A Broken Soul owned by the player hides all of its skin.
        assertEquals(0, frame(skin::equals));
        soul.m_146870_();

        wear(player, ShadowMagicRegistry.BROKEN_HEAD, ShadowMagicRegistry.BROKEN_CHESTPLATE, ShadowMagicRegistry.BROKEN_LEGS, ShadowMagicRegistry.BROKEN_FEETS);
        // Health at 20% of its maximum selects the overlays named broken_overlay_4_, which cover
        // the whole player: the same 288 vertices.
        player.m_21153_(player.m_21233_() * 0.2F);
        assertEquals(whole, frame(t -> t.startsWith("bielgg_spells:textures/entity/armor/broken_overlay_4_")));
        wear(player);

        PuppetCloneEntity puppet = ExampleMod.PUPPET_CLONE.get().m_20615_(mc.f_91073_);
        puppet.configure(player, 1);
        puppet.m_6034_(player.m_20185_() + 2, player.m_20186_(), player.m_20189_());
        mc.f_91073_.m_7967_(puppet);
        // 5 * 2 = 10 vertices: 5 lines of 2 ends each.
        assertEquals(5 * 2, frame("lines"::equals));
        puppet.m_146870_();

        CuriosApi.getCuriosInventory(player).resolve().get().getCurios().get("body").getStacks().setStackInSlot(0, new ItemStack(RoaringMod.SHADOW_MANTLE_CHESTPLATE.get()));
        // The mantle worn in Curios body slot 0 draws one 24-vertex cube.
        assertEquals(24, frame("roaring:textures/models/armor/shadow_mantle_layer_1.png"::equals));
    }
}
