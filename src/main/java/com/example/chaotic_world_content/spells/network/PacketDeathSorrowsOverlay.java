/*
 * Sends a single on/off flag that the client stores through ClientDeathSorrowsData on its main
 * thread.
 */
package com.example.chaotic_world_content.spells.network;

import com.example.chaotic_world_content.spells.client.ClientDeathSorrowsData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class PacketDeathSorrowsOverlay {
    private final boolean active;

    public PacketDeathSorrowsOverlay(boolean active) {
        this.active = active;
    }

    public static void encode(PacketDeathSorrowsOverlay msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.active);
    }

    public static PacketDeathSorrowsOverlay decode(FriendlyByteBuf buf) {
        return new PacketDeathSorrowsOverlay(buf.readBoolean());
    }

    public static void handle(PacketDeathSorrowsOverlay msg, Supplier<NetworkEvent.Context> ctx) {
        // The update is queued rather than run directly, so client state is touched only on the
        // main thread.
        ctx.get().enqueueWork(() -> ClientDeathSorrowsData.update(msg.active));
        ctx.get().setPacketHandled(true);
    }
}
