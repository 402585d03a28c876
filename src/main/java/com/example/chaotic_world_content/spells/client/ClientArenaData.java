/*
 * Client copy of the arena state, overwritten as a whole by update and read by the GUI handler
 * every frame. cooldowns maps spell slots 0 to 4 to tick counts, with a slot 4 value above 9999
 * shown as already used. update stores the passed map itself.
 */
package com.example.chaotic_world_content.spells.client;

import java.util.HashMap;
import java.util.Map;

public class ClientArenaData {
    public static boolean active = false;
    public static boolean ultimateActive = false;
    public static int timeLeft = 0;
    public static int selectedSlot = 0;
    public static Map<Integer, Integer> cooldowns = new HashMap<>();

    public static void update(boolean isActive, boolean isUltimateActive, int time, int slot, Map<Integer, Integer> cds) {
        active = isActive;
        ultimateActive = isUltimateActive;
        timeLeft = time;
        selectedSlot = slot;
        cooldowns = cds;
    }
}
