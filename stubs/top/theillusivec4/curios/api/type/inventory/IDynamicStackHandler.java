// Stand-in for Curios API's IDynamicStackHandler: a slot type's stack list (Forge's IItemHandlerModifiable).
package top.theillusivec4.curios.api.type.inventory;

public interface IDynamicStackHandler extends net.minecraftforge.items.IItemHandlerModifiable {
}
