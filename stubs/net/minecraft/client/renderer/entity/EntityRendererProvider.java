// Stand-in for Minecraft 1.20.1's EntityRendererProvider: only the members this mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.resources.model.ModelManager;

@FunctionalInterface public interface EntityRendererProvider<T extends net.minecraft.world.entity.Entity> {
    EntityRenderer<T> m_174009_(Context context);
    public static class Context {
        private final Minecraft minecraft;
        /**
         * Keeps only the client and looks each service up from it on every call, unlike
         * Minecraft's, which receives them when constructed.
         */
        public Context(Minecraft minecraft) { this.minecraft = minecraft; }
        public EntityRenderDispatcher m_174022_() { return minecraft.m_91290_(); }
        public ModelPart m_174023_(ModelLayerLocation layer) { return minecraft.m_167973_().m_171103_(layer); }
        public BlockRenderDispatcher m_234597_() { return minecraft.m_91289_(); }
        public ItemInHandRenderer m_234598_() { return minecraft.itemInHandRenderer; }
        public ModelManager m_266367_() { return minecraft.m_91304_(); }
    }
}
