// Stand-in for Minecraft 1.20.1's BlockRenderDispatcher: only the members this mod calls.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

public class BlockRenderDispatcher {
    public void m_110912_(BlockState state, PoseStack pose, MultiBufferSource buffers, int light, int overlay) { renderSingleBlock(state, pose, buffers, light, overlay, ModelData.EMPTY, null); }
    public void renderSingleBlock(BlockState state, PoseStack pose, MultiBufferSource buffers, int light, int overlay, ModelData data, RenderType type) {
        if (state == null || state.m_60795_()) return;
        // Draws a plain unit cube, whereas Minecraft renders the block's baked model according to
        // the state's render shape.
        ModelPart.cube(pose.m_85850_(), buffers.m_6299_(type != null ? type : RenderType.m_110446_(TextureAtlas.f_118259_)), new float[] {0, 0, 0, 1, 1, 1}, light, overlay, 1, 1, 1, 1);
    }
}
