/*
 * Tests the mod's spellbooks, upgrade orbs, Shadow Mantle curio, weapon attribute modifiers and a
 * Scroll Forge recipe rule. The tests look items up by registry id and read the player's attribute
 * values after equipping. The curio helper writes slot 0 of a named Curios slot and ticks once so
 * the values update. Tooltip lines are turned into their translation key plus arguments so they
 * can be compared as plain strings.
 */
package com.example.chaotic_world_content.items;

import static org.junit.jupiter.api.Assertions.*;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.gui.scroll_forge.ScrollForgeMenu;
import io.redspace.ironsspellbooks.item.UpgradeOrbItem;
import io.redspace.ironsspellbooks.item.armor.UpgradeOrbType;
import io.redspace.ironsspellbooks.registries.ItemRegistry;
import io.redspace.ironsspellbooks.registries.UpgradeOrbTypeRegistry;
import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

// J30, J31, J34, J35, J36: spellbooks, upgrade orbs, the Shadow Mantle curio, weapon attributes, the Scroll Forge focus rule
class ItemsTest {
    /**
     * Returns whatever ForgeRegistries.ITEMS gives for the id; the casts and stacks built from it
     * assume the id is registered.
     */
    static Item item(String id) { return ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)); }

    static double attr(LivingEntity e, Attribute a) { return e.m_21133_(a); }

    // puts the stack in the player's curio slot; the stand-in applies its modifiers on the next tick
    static void curio(ServerPlayer p, String slot, ItemStack stack) {
        // Fails with a NullPointerException if the player has no Curios inventory or the slot name
        // is not a key of getCurios.
        CuriosApi.getCuriosInventory(p).orElse(null).getCurios().get(slot).getStacks().setStackInSlot(0, stack);
        TestHost.tick(1);
    }

    @Test
    void spellbooksHaveTheirSlotsAndAttributesInTheSpellbookSlot() {
        TestHost.level();
        ServerPlayer p = TestHost.player();
        ItemStack roaring = new ItemStack(ShadowMagicRegistry.ROARING_SPELLBOOK.get()), unstable = new ItemStack(ShadowMagicRegistry.UNSTABLE_SPELLBOOK.get());
        assertEquals(12, ISpellContainer.get(roaring).getMaxSpellCount());
        assertEquals(8, ISpellContainer.get(unstable).getMaxSpellCount());
        // The spellbook replaces whatever was in slot 0 of the spellbook slot, so equipping
        // unstable below removes roaring's values; shadow power goes back to 1.0 and max mana
        // drops to 500.
        curio(p, "spellbook", roaring);
        assertEquals(600, attr(p, AttributeRegistry.MAX_MANA.get()), 1e-9);
        assertEquals(1.2, attr(p, ShadowMagicRegistry.SHADOW_SPELL_POWER.get()), 1e-9);
        assertEquals(1.15, attr(p, AttributeRegistry.CAST_TIME_REDUCTION.get()), 1e-9);
        curio(p, "spellbook", unstable);
        assertEquals(500, attr(p, AttributeRegistry.MAX_MANA.get()), 1e-9);
        assertEquals(1.0, attr(p, ShadowMagicRegistry.SHADOW_SPELL_POWER.get()), 1e-9);
        assertEquals(1.25, attr(p, ShadowMagicRegistry.UNSTABLE_SPELL_POWER.get()), 1e-9);
        assertEquals(1.1, attr(p, AttributeRegistry.COOLDOWN_REDUCTION.get()), 1e-9);
    }

    @Test
    void upgradeOrbsAreRegisteredWithTheirTypes() {
        TestHost.level();
        assertEquals(new ResourceLocation("bielgg_spells", "shadow_power"), ((UpgradeOrbItem) item("bielgg_spells:shadow_orb")).getUpgradeOrbType().m_135782_());
        assertEquals(new ResourceLocation("bielgg_spells", "unstable_power"), ((UpgradeOrbItem) item("bielgg_spells:unstable_orb")).getUpgradeOrbType().m_135782_());
        // The orb types are read from the server's registry access under the upgrade-orb registry
        // key, and each type's attribute must be the matching spell-power attribute.
        Registry<UpgradeOrbType> types = FMLLoader.server().m_206579_().m_175515_(UpgradeOrbTypeRegistry.UPGRADE_ORB_REGISTRY_KEY);
        assertEquals(ShadowMagicRegistry.SHADOW_SPELL_POWER.get(), types.m_7745_(ShadowMagicRegistry.SHADOW_UPGRADE_ORB_TYPE.m_135782_()).attribute());
        assertEquals(ShadowMagicRegistry.UNSTABLE_SPELL_POWER.get(), types.m_7745_(ShadowMagicRegistry.UNSTABLE_UPGRADE_ORB_TYPE.m_135782_()).attribute());
    }

    @Test
    void shadowMantleGivesAttributesOnlyInTheBodySlotAndAddsTooltipLines() {
        TestHost.level();
        ServerPlayer p = TestHost.player();
        ItemStack mantle = new ItemStack(item("roaring:shadow_mantle_chestplate"));
        curio(p, "necklace", mantle); // a body slot exists, so the necklace gives nothing
        // Worked baseline: with the mantle in the necklace slot max mana reads 100, and in the
        // body slot it reads 200, the +100 that the max_mana[100] tooltip line shows.
        assertEquals(100, attr(p, AttributeRegistry.MAX_MANA.get()), 1e-9);
        // The necklace is emptied first so that the mantle sits in only one slot when the body
        // slot is tested.
        curio(p, "necklace", ItemStack.f_41583_);
        curio(p, "body", mantle);
        assertEquals(200, attr(p, AttributeRegistry.MAX_MANA.get()), 1e-9);
        assertEquals(1.3, attr(p, ShadowMagicRegistry.SHADOW_SPELL_POWER.get()), 1e-9);
        assertEquals(1.7, attr(p, ShadowMagicRegistry.SHADOW_MAGIC_RESIST.get()), 1e-9);
        assertEquals(1.1, attr(p, AttributeRegistry.FIRE_SPELL_POWER.get()), 1e-9);
        List<String> lines = mantle.m_41651_(p, TooltipFlag.f_256752_).stream().map(ItemsTest::text).toList();
        // The first tooltip line is left out of the comparison; the numbers in the other lines
        // match the attribute gains, for example shadow resist 1.7 gives 70 and fire power 1.1
        // gives 10.
        assertEquals(List.of("tooltip.bielgg_spells.shadow_mantle.curios_slot", "tooltip.bielgg_spells.shadow_mantle.max_mana[100]",
                "tooltip.bielgg_spells.shadow_mantle.shadow_resist[70]", "tooltip.bielgg_spells.shadow_mantle.shadow_power[30]",
                "tooltip.bielgg_spells.shadow_mantle.fire_power[10]"), lines.subList(1, lines.size()));
    }

    /**
     * Renders a line as its text plus its argument array, for example "…max_mana[100]"; a line
     * that is not a MutableComponent fails the cast.
     */
    static String text(Component c) {
        MutableComponent m = (MutableComponent) c;
        return m.text + (m.args == null || m.args.length == 0 ? "" : java.util.Arrays.toString(m.args));
    }

    @Test
    void bladesGetTheirMainHandModifiers() {
        TestHost.level();
        ServerPlayer p = TestHost.player();
        ItemStack blade = new ItemStack(item("roaring:roaring_blade_tool"));
        p.m_8061_(EquipmentSlot.MAINHAND, blade);
        TestHost.tick(1);
        assertEquals(50, attr(p, Attributes.f_22281_), 1e-9);
        assertEquals(1.6, attr(p, Attributes.f_22283_), 1e-9);
        assertEquals(1.5, attr(p, ShadowMagicRegistry.SHADOW_SPELL_POWER.get()), 1e-9);
        assertEquals(1.2, attr(p, ShadowMagicRegistry.SHADOW_MAGIC_RESIST.get()), 1e-9);
        p.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        p.m_8061_(EquipmentSlot.OFFHAND, blade); // in the off hand it gives nothing
        TestHost.tick(1);
        // In the off hand the blade adds nothing, so the attribute falls back to 1.
        assertEquals(1, attr(p, Attributes.f_22281_), 1e-9);
        assertEquals(1.0, attr(p, ShadowMagicRegistry.SHADOW_SPELL_POWER.get()), 1e-9);
        // a lethality blade, as the lethality mod registers it when installed
        ForgeRegistries.ITEMS.register(new ResourceLocation("lethality", "starlight"), new Item(new Item.Properties()));
        p.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(item("lethality:starlight")));
        TestHost.tick(1);
        assertEquals(20, attr(p, Attributes.f_22281_), 1e-9);
    }

    @Test
    void scrollForgeNeedsAShadowCrystalForUltraPenumbra() {
        TestHost.level();
        ScrollForgeMenu menu = new ScrollForgeMenu(1);
        menu.setRecipeSpell(ShadowMagicRegistry.ULTRA_PENUMBRA.get());
        menu.getBlankScrollSlot().m_5852_(new ItemStack(Items.f_42516_));
        menu.getInkSlot().m_5852_(new ItemStack(item("irons_spellbooks:legendary_ink")));
        menu.getFocusSlot().m_5852_(new ItemStack(item("roaring:living_shadow")));
        // With living_shadow as the focus the result slot stays empty even though the scroll and
        // ink are in place.
        assertTrue(menu.getResultSlot().m_7993_().m_41619_());
        menu.getFocusSlot().m_5852_(new ItemStack(item("roaring:shadow_crystal")));
        ItemStack scroll = menu.getResultSlot().m_7993_();
        assertSame(ItemRegistry.SCROLL.get(), scroll.m_41720_());
        // The forged scroll holds Ultra Penumbra at level 1 in its first spell slot.
        var slot = ISpellContainer.get(scroll).getAllSpells()[0];
        assertSame(ShadowMagicRegistry.ULTRA_PENUMBRA.get(), slot.getSpell());
        assertEquals(1, slot.getLevel());
    }
}
