// Stand-in for Minecraft 1.20.1's ServerPlayer: only the members this mod calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);
    public final List<Component> chat = new ArrayList<>();
    public GameType gameType = GameType.SURVIVAL;
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode(this);
    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) { super(level, BlockPos.f_121853_, 0, profile); }
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    public boolean m_143403_(GameType type) {
        // Unlike Minecraft, no game mode packet is sent, and switching to spectator does not stop
        // riding.
        if (type == gameType) return false;
        gameType = type;
        boolean c = type == GameType.CREATIVE, s = type == GameType.SPECTATOR;
        m_150110_().f_35936_ = c || s; m_150110_().f_35934_ = c || s; m_150110_().f_35935_ = s;
        m_6885_();
        return true;
    }
    public boolean m_7500_() { return gameType == GameType.CREATIVE; }
    public boolean m_5833_() { return gameType == GameType.SPECTATOR; }
    public void m_213846_(Component message) { chat.add(message); }
    /**
     * The action-bar flag is ignored; every message goes to the same list.
     */
    public void m_5661_(Component message, boolean actionBar) { chat.add(message); }
    public void m_8999_(ServerLevel to, double x, double y, double z, float yaw, float pitch) { m_264318_(to, x, y, z, Set.of(), yaw, pitch); }
}
