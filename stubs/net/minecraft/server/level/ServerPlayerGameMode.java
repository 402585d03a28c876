// Stand-in for Minecraft 1.20.1's ServerPlayerGameMode: the game mode its player is in.
package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

public class ServerPlayerGameMode {
    private final ServerPlayer player;
    ServerPlayerGameMode(ServerPlayer player) { this.player = player; }
    public GameType m_9290_() { return player.gameType; }
}
