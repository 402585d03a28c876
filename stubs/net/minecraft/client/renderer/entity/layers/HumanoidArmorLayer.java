// Stand-in for Minecraft 1.20.1's HumanoidArmorLayer: only the members this mod calls.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class HumanoidArmorLayer<T extends net.minecraft.world.entity.LivingEntity, M extends net.minecraft.client.model.HumanoidModel<T>, A extends net.minecraft.client.model.HumanoidModel<T>> extends net.minecraft.client.renderer.entity.layers.RenderLayer<T, M> {
    private final A inner, outer;
    public HumanoidArmorLayer(RenderLayerParent<T, M> parent, A inner, A outer, ModelManager models) { super(parent); this.inner = inner; this.outer = outer; }
    public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET, EquipmentSlot.HEAD}) {
            ItemStack stack = entity.m_6844_(slot);
            if (!(stack.m_41720_() instanceof ArmorItem armor) || armor.m_266204_().m_266308_() != slot) continue;
            // The parent model's pose is not copied onto the armor model here, as Minecraft does
            // first, so the armor keeps its own default pose.
            A base = slot == EquipmentSlot.LEGS ? inner : outer;
            base.f_102808_.f_104207_ = base.f_102809_.f_104207_ = slot == EquipmentSlot.HEAD;
            base.f_102810_.f_104207_ = slot == EquipmentSlot.CHEST || slot == EquipmentSlot.LEGS;
            base.f_102811_.f_104207_ = base.f_102812_.f_104207_ = slot == EquipmentSlot.CHEST;
            base.f_102813_.f_104207_ = base.f_102814_.f_104207_ = slot == EquipmentSlot.LEGS || slot == EquipmentSlot.FEET;
            HumanoidModel<?> model = IClientItemExtensions.of(stack).getHumanoidArmorModel(entity, stack, slot, base);
            String name = armor.m_40401_().m_6082_();
            int colon = name.indexOf(':');
            ResourceLocation texture = new ResourceLocation(colon < 0 ? "minecraft" : name.substring(0, colon), "textures/models/armor/" + name.substring(colon + 1) + "_layer_" + (slot == EquipmentSlot.LEGS ? 2 : 1) + ".png");
            // Draws once with a white tint; Minecraft also tints dyeable armor, draws its overlay
            // layer and draws armor trims.
            model.m_7695_(pose, ItemRenderer.m_115184_(buffers, RenderType.m_110431_(texture), false, stack.m_41790_()), light, OverlayTexture.f_118083_, 1, 1, 1, 1);
        }
    }
}
