// Stand-in for Minecraft 1.20.1's CubeListBuilder: only the members this mod calls.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    final List<float[]> cubes = new ArrayList<>();
    public static CubeListBuilder m_171558_() { return new CubeListBuilder(); }
    public CubeListBuilder m_171514_(int u, int v) { return this; }
    public CubeListBuilder m_171481_(float x, float y, float z, float w, float h, float d) { cubes.add(new float[] {x, y, z, x + w, y + h, z + d}); return this; }
}
