/*
 * Renders BrokenScriptEntity with a BrokenScriptModel built from that model's layer, uses a shadow
 * radius of 0.7, and cycles the shared animated textures.
 */
package com.example.chaotic_world_content.client.brokenscript;

import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * Textures the Broken Script model with its animated frame sequence.
 */
public class BrokenScriptRenderer extends MobRenderer<BrokenScriptEntity, BrokenScriptModel> {
    public BrokenScriptRenderer(EntityRendererProvider.Context context) {
        super(context, new BrokenScriptModel(context.m_174023_(BrokenScriptModel.LAYER_LOCATION)), 0.7F);
    }

    @Override
    public ResourceLocation m_5478_(BrokenScriptEntity entity) {
        // Passing the tick count makes the texture advance every 2 ticks through the 12-step
        // sequence in BrokenScriptTextures.
        return BrokenScriptTextures.frame(entity.f_19797_);
    }
}
