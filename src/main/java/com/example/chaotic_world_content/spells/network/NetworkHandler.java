/*
 * Creates the mod's single network channel and registers its seven packet types on it. A peer
 * connects only if it reports the same protocol string, because the client and server checks both
 * compare against it. Both sides must call register() before any packet on this channel is sent or
 * received.
 */
package com.example.chaotic_world_content.spells.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHandler {
    /**
     * A change to any packet's encoding without a change to this string lets mismatched sides
     * connect and misread each other's buffers.
     */
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("bielgg_spells", "spells_channel"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals);

    public static void register() {
        // Discriminators follow call order from 0, so PacketSyncArena is 0 and
        // PacketTaskontrolSelection is 6. Inserting or reordering a registration shifts every
        // later id, and both sides must register the same list.
        int id = 0;
        CHANNEL.registerMessage(id++,
                PacketSyncArena.class,
                PacketSyncArena::encode,
                PacketSyncArena::decode,
                PacketSyncArena::handle);
                
        CHANNEL.registerMessage(id++,
                PacketArenaInput.class,
                PacketArenaInput::encode,
                PacketArenaInput::decode,
                PacketArenaInput::handle);

        CHANNEL.registerMessage(id++,
                PacketDeathSorrowsOverlay.class,
                PacketDeathSorrowsOverlay::encode,
                PacketDeathSorrowsOverlay::decode,
                PacketDeathSorrowsOverlay::handle);
        CHANNEL.registerMessage(id++,
                PacketGuardParticles.class,
                PacketGuardParticles::encode,
                PacketGuardParticles::decode,
                PacketGuardParticles::handle);
        CHANNEL.registerMessage(id++,
                PacketMissingIntro.class,
                PacketMissingIntro::encode,
                PacketMissingIntro::decode,
                PacketMissingIntro::handle);
        CHANNEL.registerMessage(id++,
                PacketLaserLock.class,
                PacketLaserLock::encode,
                PacketLaserLock::decode,
                PacketLaserLock::handle);
        CHANNEL.registerMessage(id++,
                com.example.chaotic_world_content.spells.network.PacketTaskontrolSelection.class,
                com.example.chaotic_world_content.spells.network.PacketTaskontrolSelection::encode,
                com.example.chaotic_world_content.spells.network.PacketTaskontrolSelection::decode,
                com.example.chaotic_world_content.spells.network.PacketTaskontrolSelection::handle);
    }
}
