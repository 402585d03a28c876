/*
 * Boots the mod and builds both creative tabs. The spells tab is checked by the spell and level
 * each scroll carries, the items tab by registry id.
 */
package com.example.chaotic_world_content;

import static org.junit.jupiter.api.Assertions.*;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.SpellSlot;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

// J2: the spells tab holds a scroll per level of each available spell, the items tab the mod's items and Roaring's
class CreativeTabsTest {
    /**
     * Reads the first active spell of every scroll and groups the levels into sets by spell id, so
     * two stacks of the same spell and level count once. A scroll with no active spell would fail
     * at get(0).
     */
    static Map<String, Set<Integer>> scrollLevels(List<ItemStack> scrolls) {
        return scrolls.stream().map(s -> ISpellContainer.get(s).getActiveSpells().get(0))
                .collect(Collectors.groupingBy(slot -> slot.getSpell().getSpellId(), Collectors.mapping(SpellSlot::getLevel, Collectors.toSet())));
    }

    @Test
    void tabsListScrollsAndItems() {
        FMLLoader.boot();
        List<ItemStack> scrolls = ExampleMod.SPELLS_TAB.get().buildContents();
        Map<String, Set<Integer>> levels = scrollLevels(scrolls);
        assertEquals(26, levels.size());
        int maxLevel = SpellRegistry.getSpell("bielgg_spells:knife_dance").getMaxLevel();
        // Every level from 1 up to the spell's own maximum must have a scroll, with none missing
        // and none extra.
        assertEquals(IntStream.rangeClosed(1, maxLevel).boxed().collect(Collectors.toSet()), levels.get("bielgg_spells:knife_dance"));

        List<ItemStack> items = ExampleMod.ITEMS_TAB.get().buildContents();
        Set<String> ids = items.stream().map(s -> ForgeRegistries.ITEMS.getKey(s.m_41720_()).toString()).collect(Collectors.toSet());
        // Only the mod's own namespace is counted, which matches the 20 items StartTest finds
        // registered.
        assertEquals(20, ids.stream().filter(id -> id.startsWith("bielgg_spells:")).count());
        assertTrue(ids.containsAll(Set.of("roaring:shadow_crystal", "roaring:shadow_mantle_chestplate", "roaring:roaring_blade_tool")));
    }
}
