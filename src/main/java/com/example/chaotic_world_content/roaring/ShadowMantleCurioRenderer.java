/*
 * Draws the shadow mantle model over an entity that wears the item in a Curios slot. One model
 * instance is built from the client's model set at Modelshadow_mantle_layer_1.LAYER_LOCATION and
 * is reused for every render. Each render call gives that model the current entity and its
 * animation values, applies the sneaking offset, and draws the model 5% larger with the armor
 * texture.
 */
package com.example.chaotic_world_content.roaring;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.roaring.client.model.Modelshadow_mantle_layer_1;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.client.ICurioRenderer;

// 影之斗篷在Curios槽位中的渲染器
public class ShadowMantleCurioRenderer implements ICurioRenderer{
    private final Modelshadow_mantle_layer_1<LivingEntity> model;
    private final ResourceLocation texture=new ResourceLocation("roaring","textures/models/armor/shadow_mantle_layer_1.png");
    
    public ShadowMantleCurioRenderer(){
        // This reads from the running Minecraft client, so the renderer can only be built on the
        // client side.
        this.model=new Modelshadow_mantle_layer_1<>(Minecraft.m_91087_().m_167973_().m_171103_(Modelshadow_mantle_layer_1.LAYER_LOCATION));
    }
    
    @Override
    public <T extends LivingEntity,M extends EntityModel<T>>void render(ItemStack stack,SlotContext slotContext,PoseStack matrixStack,
                                                                       RenderLayerParent<T,M> renderLayerParent,MultiBufferSource renderTypeBuffer,
                                                                       int light,float limbSwing,float limbSwingAmount,float partialTicks,
                                                                       float ageInTicks,float netHeadYaw,float headPitch){
        LivingEntity entity=slotContext.entity();
        // The model is shared by all wearers, so it must receive this entity's values on every
        // call before drawing.
        model.m_6973_(entity,limbSwing,limbSwingAmount,ageInTicks,netHeadYaw,headPitch);
        model.m_6839_(entity,limbSwing,limbSwingAmount,partialTicks);
        // The sneaking offset is applied before the push, in unscaled space.
        ICurioRenderer.translateIfSneaking(matrixStack,entity);
        
        // The push and the pop at the end keep the 1.05 scale from affecting later layers that
        // draw on this matrix stack.
        matrixStack.m_85836_();
        // This enlarges each axis by 5%, so a part 1.0 unit wide draws 1.05 units wide and sits
        // just outside the body.
        matrixStack.m_85841_(1.05f,1.05f,1.05f);
        
        // 获取带附魔光效的顶点缓冲
        VertexConsumer vertexConsumer=ItemRenderer.m_115184_(renderTypeBuffer,RenderType.m_110431_(texture),false,stack.m_41790_());
        // The four 1.0 values draw the texture at full color and full alpha.
        model.m_7695_(matrixStack,vertexConsumer,light,OverlayTexture.f_118083_,1.0f,1.0f,1.0f,1.0f);
        
        matrixStack.m_85849_();
    }
}
