// Stand-in for Forge 47 (Minecraft 1.20.1)'s NetworkHooks: only the members this mod calls (no real networking: no spawn packet is built).
package net.minecraftforge.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;

public class NetworkHooks {
    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(net.minecraft.world.entity.Entity entity) { return null; }
}
