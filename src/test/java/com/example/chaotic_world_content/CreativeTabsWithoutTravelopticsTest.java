/*
 * Boots with the traveloptics mod id marked absent and checks that the spells tab then covers 24
 * spell ids, two fewer than CreativeTabsTest expects, with both missing ones named.
 */
package com.example.chaotic_world_content;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;
import java.util.Set;
import net.minecraftforge.fml.loading.FMLLoader;
import org.junit.jupiter.api.Test;

// J2: without Traveloptics the two spells that need it get no scrolls
class CreativeTabsWithoutTravelopticsTest {
    @Test
    void spellsNeedingTravelopticsAreLeftOut() {
        // Must be set before FMLLoader.boot for the boot to see it.
        System.setProperty("fml.absentMods", "traveloptics");
        FMLLoader.boot();
        Map<String, Set<Integer>> levels = CreativeTabsTest.scrollLevels(ExampleMod.SPELLS_TAB.get().buildContents());
        assertEquals(24, levels.size());
        assertFalse(levels.containsKey("bielgg_spells:the_final_breath"));
        assertFalse(levels.containsKey("bielgg_spells:death_sorrows"));
    }
}
