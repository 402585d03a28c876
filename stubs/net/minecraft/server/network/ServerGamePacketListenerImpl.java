// Stand-in for Minecraft 1.20.1's ServerGamePacketListenerImpl: teleport moves the player, sent packets are recorded.
package net.minecraft.server.network;

import java.util.*;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer f_9743_;
    public final List<Packet<?>> sent = new ArrayList<>();
    public ServerGamePacketListenerImpl(ServerPlayer player) { f_9743_ = player; }
    public void m_9774_(double x, double y, double z, float yaw, float pitch) { f_9743_.m_7678_(x, y, z, yaw, pitch); }
    public void m_9829_(Packet<?> packet) { sent.add(packet); }
}
