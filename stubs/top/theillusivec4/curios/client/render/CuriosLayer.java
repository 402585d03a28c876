// Stand-in for Curios API's CuriosLayer: only the members this mod calls.
package top.theillusivec4.curios.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.client.CuriosRendererRegistry;

public class CuriosLayer<T extends net.minecraft.world.entity.LivingEntity, M extends net.minecraft.client.model.EntityModel<T>> extends net.minecraft.client.renderer.entity.layers.RenderLayer<T, M> {
    private final RenderLayerParent<T, M> parent;
    public CuriosLayer(RenderLayerParent<T, M> parent) { super(parent); this.parent = parent; }
    public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        CuriosApi.getCuriosInventory(entity).ifPresent(inventory -> inventory.getCurios().forEach((id, handler) -> {
            for (int i = 0; i < handler.getSlots(); i++) {
                ItemStack stack = handler.getStacks().getStackInSlot(i);
                SlotContext context = new SlotContext(id, entity, i, false, true);
                // Each non-empty stack with a renderer is drawn; Curios also skips slots whose
                // render toggle is off.
                if (!stack.m_41619_()) CuriosRendererRegistry.getRenderer(stack.m_41720_()).ifPresent(r -> r.render(stack, context, pose, parent, buffers, light, limbSwing, limbSwingAmount, partialTick, ageInTicks, netHeadYaw, headPitch));
            }
        }));
    }
}
