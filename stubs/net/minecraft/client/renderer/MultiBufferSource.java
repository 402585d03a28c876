// Stand-in for Minecraft 1.20.1's MultiBufferSource: only the members this mod calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);
    public static class BufferSource implements MultiBufferSource {
        public final Map<RenderType, Integer> vertices = new LinkedHashMap<>();
        public final Set<RenderType> started = new HashSet<>(); // the render types whose buffer was asked for
        public final List<float[]> drawColours = new ArrayList<>(); // the shader colour each batch was drawn with
        private boolean pending;
        public VertexConsumer m_6299_(RenderType type) {
            started.add(type);
            return new VertexConsumer() {
                public VertexConsumer m_5483_(double x, double y, double z) { return this; }
                public void m_5752_() { vertices.merge(type, 1, Integer::sum); pending = true; }
            };
        }
        /**
         * Does nothing here; the game draws and clears that render type's batch.
         */
        public void m_109912_(RenderType type) { }
        public void m_109911_() { if (pending) drawColours.add(RenderSystem.shaderColor.clone()); pending = false; }
    }
}
