// Stand-in for Minecraft 1.20.1's PlayerInfo: only the members this mod calls.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.GameType;

public class PlayerInfo {
    private final GameProfile profile;
    public GameType f_105299_ = GameType.SURVIVAL;
    public PlayerInfo(GameProfile profile) { this.profile = profile; }
    public ResourceLocation m_105337_() { return DefaultPlayerSkin.m_118627_(profile.getId()); }
}
