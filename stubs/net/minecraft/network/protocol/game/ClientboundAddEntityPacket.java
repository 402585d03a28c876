// Stand-in for Minecraft 1.20.1's ClientboundAddEntityPacket: only the members this mod calls.
package net.minecraft.network.protocol.game;

import java.util.UUID;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

public class ClientboundAddEntityPacket implements net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> {
    public final int id;
    public final UUID uuid;
    public final EntityType<?> type;
    public final double x, y, z;
    public final float xRot, yRot;
    public final Vec3 movement;
    public ClientboundAddEntityPacket(Entity e) {
        id = e.m_19879_(); uuid = e.m_20148_(); type = e.m_6095_(); x = e.m_20185_(); y = e.m_20186_(); z = e.m_20189_(); xRot = e.m_146909_(); yRot = e.m_146908_(); movement = e.m_20184_();
    }
}
