// Stand-in for Iron's Spells 'n Spellbooks's OnClientCastPacket: only the members this mod calls.
package io.redspace.ironsspellbooks.network.casting;

import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.ICastData;
import net.minecraft.network.FriendlyByteBuf;

// the cast data stays on the server (not serialized)
public record OnClientCastPacket(String spellId, int level, CastSource castSource, ICastData castData) implements io.redspace.ironsspellbooks.setup.PacketDistributor.Packet {
    public OnClientCastPacket(FriendlyByteBuf buf) { this(buf.m_130277_(), buf.readInt(), CastSource.values()[buf.readInt()], null); }
    public void write(FriendlyByteBuf buf) { buf.m_130070_(spellId); buf.writeInt(level); buf.writeInt(castSource.ordinal()); }
}
