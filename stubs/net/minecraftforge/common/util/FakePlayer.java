// Stand-in for Forge 47 (Minecraft 1.20.1)'s FakePlayer: only the members this mod calls.
package net.minecraftforge.common.util;

public class FakePlayer extends net.minecraft.server.level.ServerPlayer {
    public FakePlayer(net.minecraft.server.level.ServerLevel level, com.mojang.authlib.GameProfile profile) { super(level.m_7654_(), level, profile); }
}
