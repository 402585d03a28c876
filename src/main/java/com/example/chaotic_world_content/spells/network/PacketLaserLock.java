/*
 * Sends a tick duration with a yaw and pitch, which the client passes to ClientLaserLock.set on
 * its main thread; the DistExecutor guard means this does nothing on a server.
 */
package com.example.chaotic_world_content.spells.network;

import com.example.chaotic_world_content.spells.client.ClientLaserLock;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record PacketLaserLock(int ticks, float yaw, float pitch) {
    public static void encode(PacketLaserLock msg, FriendlyByteBuf buf) {
        // The order of ticks, then yaw, then pitch must stay the same as in decode, whose argument
        // order follows the record's components.
        buf.m_130130_(msg.ticks);
        buf.writeFloat(msg.yaw);
        buf.writeFloat(msg.pitch);
    }

    public static PacketLaserLock decode(FriendlyByteBuf buf) {
        return new PacketLaserLock(buf.m_130242_(), buf.readFloat(), buf.readFloat());
    }

    public static void handle(PacketLaserLock msg, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientLaserLock.set(msg.ticks, msg.yaw, msg.pitch)));
        context.get().setPacketHandled(true);
    }
}
