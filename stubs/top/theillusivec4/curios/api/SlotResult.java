// Stand-in for Curios API's SlotResult: only the members this mod calls.
package top.theillusivec4.curios.api;

public record SlotResult(top.theillusivec4.curios.api.SlotContext slotContext, net.minecraft.world.item.ItemStack stack) {
}
