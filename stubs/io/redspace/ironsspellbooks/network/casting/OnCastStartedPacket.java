// Stand-in for Iron's Spells 'n Spellbooks's OnCastStartedPacket: only the members this mod calls.
package io.redspace.ironsspellbooks.network.casting;

import java.util.UUID;
import net.minecraft.network.FriendlyByteBuf;

public record OnCastStartedPacket(UUID playerId, String spellId, int spellLevel) implements io.redspace.ironsspellbooks.setup.PacketDistributor.Packet {
    public OnCastStartedPacket(FriendlyByteBuf buf) { this(buf.m_130259_(), buf.m_130277_(), buf.readInt()); }
    public void write(FriendlyByteBuf buf) { buf.m_130077_(playerId); buf.m_130070_(spellId); buf.writeInt(spellLevel); }
}
