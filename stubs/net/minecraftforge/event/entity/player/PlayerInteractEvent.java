// Stand-in for Forge 47 (Minecraft 1.20.1)'s PlayerInteractEvent: only the members this mod calls.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

public class PlayerInteractEvent extends net.minecraftforge.event.entity.player.PlayerEvent {
    public PlayerInteractEvent(Player player) { super(player); }
    public net.minecraft.world.level.Level getLevel() { return getEntity().m_9236_(); }
    @net.minecraftforge.eventbus.api.Cancelable public static class RightClickItem extends PlayerInteractEvent { public RightClickItem(Player p) { super(p); } }
}
