// Stand-in for Curios API's ICuriosItemHandler: an entity's curio slots by identifier, and searches over their stacks.
package top.theillusivec4.curios.api.type.capability;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public interface ICuriosItemHandler {
    Map<String, ICurioStacksHandler> getCurios();
    LivingEntity getWearer();
    default List<SlotResult> findCurios(Predicate<ItemStack> filter) {
        List<SlotResult> found = new ArrayList<>();
        getCurios().forEach((id, handler) -> {
            for (int i = 0; i < handler.getSlots(); i++) {
                ItemStack stack = handler.getStacks().getStackInSlot(i);
                // Each result is marked visible and not cosmetic here; Curios takes visibility
                // from the slot's render toggle.
                if (!stack.m_41619_() && filter.test(stack)) found.add(new SlotResult(new SlotContext(id, getWearer(), i, false, true), stack));
            }
        });
        return found;
    }
    default List<SlotResult> findCurios(Item item) { return findCurios(stack -> stack.m_41720_() == item); }
    default Optional<SlotResult> findFirstCurio(Predicate<ItemStack> filter) { return findCurios(filter).stream().findFirst(); }
}
