/*
 * An empty network message that tells the client to start the missing-intro sequence. encode
 * writes nothing, decode builds a fresh instance, and handle queues ClientMissingIntro.start on
 * the game thread.
 */
package com.example.chaotic_world_content.spells.network;

import com.example.chaotic_world_content.spells.client.ClientMissingIntro;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record PacketMissingIntro() {
    public static void encode(PacketMissingIntro msg, FriendlyByteBuf buf) {
    }

    public static PacketMissingIntro decode(FriendlyByteBuf buf) {
        return new PacketMissingIntro();
    }

    public static void handle(PacketMissingIntro msg, Supplier<NetworkEvent.Context> context) {
        // DistExecutor keeps the client class from loading on a server. enqueueWork moves the call
        // off the network thread, and the packet is marked handled at once.
        context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> ClientMissingIntro::start));
        context.get().setPacketHandled(true);
    }
}
