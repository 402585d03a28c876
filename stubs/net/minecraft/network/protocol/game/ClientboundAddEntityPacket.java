// Stand-in for Minecraft 1.20.1's ClientboundAddEntityPacket: only the members this mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.world.entity.Entity;

public class ClientboundAddEntityPacket implements net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> {
    public final int id;
    public ClientboundAddEntityPacket(Entity e) {
        id = e.m_19879_();
    }
}
