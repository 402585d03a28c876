// Stand-in for Minecraft 1.20.1's ModelPart: only the members this mod calls.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import org.joml.Quaternionf;

public final class ModelPart {
    public float f_104200_, f_104201_, f_104202_, f_104203_, f_104204_, f_104205_;
    public boolean f_104207_ = true;
    private final List<float[]> cubes;
    private final Map<String, ModelPart> children;
    public ModelPart(List<float[]> cubes, Map<String, ModelPart> children) { this.cubes = cubes; this.children = children; }
    public ModelPart m_171324_(String name) {
        ModelPart part = children.get(name);
        if (part == null) throw new NoSuchElementException("Can't find part " + name);
        return part;
    }
    public void m_171322_(PartPose p) { f_104200_ = p.f_171405_; f_104201_ = p.f_171406_; f_104202_ = p.f_171407_; f_104203_ = p.f_171408_; f_104204_ = p.f_171409_; f_104205_ = p.f_171410_; }
    public void m_104299_(PoseStack pose) {
        pose.m_252880_(f_104200_ / 16, f_104201_ / 16, f_104202_ / 16);
        if (f_104203_ != 0 || f_104204_ != 0 || f_104205_ != 0) pose.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
    }
    public void m_104306_(PoseStack pose, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a) {
        if (!f_104207_ || cubes.isEmpty() && children.isEmpty()) return;
        pose.m_85836_();
        m_104299_(pose);
        for (float[] c : cubes) cube(pose.m_85850_(), consumer, new float[] {c[0] / 16, c[1] / 16, c[2] / 16, c[3] / 16, c[4] / 16, c[5] / 16}, light, overlay, r, g, b, a);
        for (ModelPart child : children.values()) child.m_104306_(pose, consumer, light, overlay, r, g, b, a);
        pose.m_85849_();
    }
    public static void cube(PoseStack.Pose pose, VertexConsumer consumer, float[] box, int light, int overlay, float r, float g, float b, float a) {
        for (int face = 0; face < 6; face++) for (int corner = 0; corner < 4; corner++) {
            // Each face spans the whole texture, UV 0 to 1, whereas Minecraft takes face UVs from
            // the cube's texture offset.
            int axis = face >> 1, u = corner == 1 || corner == 2 ? 3 : 0, v = corner >> 1 == 1 ? 3 : 0;
            float[] p = new float[3], n = new float[3];
            p[axis] = box[axis + ((face & 1) * 3)];
            p[(axis + 1) % 3] = box[(axis + 1) % 3 + u];
            p[(axis + 2) % 3] = box[(axis + 2) % 3 + v];
            n[axis] = (face & 1) == 1 ? 1 : -1;
            consumer.m_252986_(pose.m_252922_(), p[0], p[1], p[2]).m_85950_(r, g, b, a).m_7421_(u / 3F, v / 3F).m_86008_(overlay).m_85969_(light).m_252939_(pose.m_252943_(), n[0], n[1], n[2]).m_5752_();
        }
    }
}
