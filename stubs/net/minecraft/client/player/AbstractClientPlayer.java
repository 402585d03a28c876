// Stand-in for Minecraft 1.20.1's AbstractClientPlayer: only the members this mod calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.GameType;

public abstract class AbstractClientPlayer extends net.minecraft.world.entity.player.Player {
    public AbstractClientPlayer(ClientLevel level, GameProfile profile) { super(level, BlockPos.f_121853_, 0, profile); }
    protected PlayerInfo m_108558_() { return Minecraft.m_91087_() == null ? null : Minecraft.m_91087_().m_91403_().m_104949_(m_20148_()); }
    public ResourceLocation m_108560_() { PlayerInfo info = m_108558_(); return info == null ? DefaultPlayerSkin.m_118627_(m_20148_()) : info.m_105337_(); }
    public boolean m_5833_() { PlayerInfo info = m_108558_(); return info != null && info.f_105299_ == GameType.SPECTATOR; }
    public boolean m_7500_() { PlayerInfo info = m_108558_(); return info != null && info.f_105299_ == GameType.CREATIVE; }
    /**
     * The model name always comes from the UUID's default skin here, whereas Minecraft uses the
     * player info's model name when that info exists.
     */
    public String m_108564_() { return DefaultPlayerSkin.m_118629_(m_20148_()); }
}
