// Stand-in for Minecraft 1.20.1's PlayerList: only the members this mod calls.
package net.minecraft.server.players;

import java.util.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    final List<ServerPlayer> players = new ArrayList<>();
    public PlayerList(MinecraftServer server) { }
    public ServerPlayer add(ServerPlayer p) { players.add(p); p.m_284548_().m_7967_(p); return p; }
    /**
     * Unlike Minecraft, nothing is saved and no player-info removal is broadcast.
     */
    public void m_11286_(ServerPlayer p) { net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.PlayerLoggedOutEvent(p)); players.remove(p); p.m_142687_(net.minecraft.world.entity.Entity.RemovalReason.UNLOADED_WITH_PLAYER); }
    public List<ServerPlayer> m_11314_() { return players; }
    public ServerPlayer m_11259_(UUID id) { for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p; return null; }
}
