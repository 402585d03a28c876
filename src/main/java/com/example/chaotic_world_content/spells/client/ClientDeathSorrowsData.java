/*
 * Holds the client flag that makes the arena GUI handler draw the red vignette.
 */
package com.example.chaotic_world_content.spells.client;

public class ClientDeathSorrowsData {
    public static boolean active = false;

    private ClientDeathSorrowsData() {
    }

    public static void update(boolean isActive) {
        active = isActive;
    }
}
