// Stand-in for Minecraft 1.20.1's ClientboundStopSoundPacket: only the members this mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public class ClientboundStopSoundPacket implements net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> {
    public ClientboundStopSoundPacket(ResourceLocation name, SoundSource source) { }
}
