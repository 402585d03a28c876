// Stand-in for Minecraft 1.20.1's LocalPlayer: only the members this mod calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.common.MinecraftForge;

public class LocalPlayer extends net.minecraft.client.player.AbstractClientPlayer {
    public Input f_108618_ = new Input();
    public LocalPlayer(ClientLevel level, GameProfile profile) { super(level, profile); }
    /**
     * The input is not ticked before the event here, unlike Minecraft's movement step.
     */
    public void m_8107_() { MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(this, f_108618_)); super.m_8107_(); }
}
