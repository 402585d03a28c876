// Stand-in for Curios API's ICurioStacksHandler: one slot type's stacks.
package top.theillusivec4.curios.api.type.inventory;

public interface ICurioStacksHandler {
    IDynamicStackHandler getStacks();
    default int getSlots() { return getStacks().getSlots(); }
}
