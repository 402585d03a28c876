/*
 * Renders the projectile as the block state it carries, with the block centred over the entity and
 * tumbling about its own middle. All transforms sit inside one push and pop, so the base renderer
 * called afterwards sees the original pose.
 */
package com.example.chaotic_world_content.client.brokenscript;

import com.example.chaotic_world_content.brokenscript.entity.CorruptedBlockProjectileEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.model.data.ModelData;

public class CorruptedBlockProjectileRenderer extends EntityRenderer<CorruptedBlockProjectileEntity> {
    private final BlockRenderDispatcher blocks;

    public CorruptedBlockProjectileRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        // The block dispatcher is kept from the context so each frame can draw the carried block
        // state.
        this.blocks = ctx.m_234597_();
        this.f_114477_ = 0.35F;
    }

    @Override
    public void m_7392_(CorruptedBlockProjectileEntity entity, float yaw, float pt,
                       PoseStack pose, MultiBufferSource buf, int light) {
        pose.m_85836_();
        pose.m_85837_(-0.5D, 0.0D, -0.5D);
        // Together with the line above, the net shift is (0, 0.5, 0), so the rotations below pivot
        // half a block above the entity origin.
        pose.m_85837_(0.5D, 0.5D, 0.5D);
        // Turns the block about the vertical axis by the entity's yaw plus partial tick * 18.
        pose.m_252781_(Axis.f_252436_.m_252977_(entity.m_146908_() + pt * 18.0F));
        // Tumbles by 11 per tick, and the partial-tick term keeps the motion smooth between ticks.
        pose.m_252781_(Axis.f_252529_.m_252977_(entity.f_19797_ * 11.0F + pt * 11.0F));
        // Shifting back by half a block puts the block's centre on the pivot. Overall the cube
        // spans -0.5 to 0.5 in x and z and 0 to 1 in y.
        pose.m_85837_(-0.5D, -0.5D, -0.5D);
        blocks.renderSingleBlock(entity.getBlockState(), pose, buf, light,
                OverlayTexture.f_118083_, ModelData.EMPTY, null);
        pose.m_85849_();
        super.m_7392_(entity, yaw, pt, pose, buf, light);
    }

    @Override
    public ResourceLocation m_5478_(CorruptedBlockProjectileEntity entity) {
        return net.minecraft.client.renderer.texture.TextureAtlas.f_118259_;
    }
}
