// Stand-in for Forge 47 (Minecraft 1.20.1)'s ItemTooltipEvent: only the members this mod calls.
package net.minecraftforge.event.entity.player;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class ItemTooltipEvent extends net.minecraftforge.event.entity.player.PlayerEvent {
    private final ItemStack stack;
    private final List<Component> toolTip;
    /**
     * The flags argument is dropped here; Forge keeps it for getFlags.
     */
    public ItemTooltipEvent(ItemStack stack, net.minecraft.world.entity.player.Player player, List<Component> toolTip, TooltipFlag flags) { super(player); this.stack = stack; this.toolTip = toolTip; }
    public ItemStack getItemStack() { return stack; }
    public List<Component> getToolTip() { return toolTip; }
}
