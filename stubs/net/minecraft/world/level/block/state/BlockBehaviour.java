// Stand-in for Minecraft 1.20.1's BlockBehaviour: only the members this mod calls.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;
import net.minecraft.world.level.material.MapColor;

public abstract class BlockBehaviour {
    public final Properties properties;
    protected BlockBehaviour(Properties properties) { this.properties = properties; }
    public static class Properties {
        public MapColor mapColor;
        public float destroyTime, explosionResistance;
        public boolean hasCollision = true, canOcclude = true, air, lootTable = true;
        public ToIntFunction<BlockState> light = s -> 0;
        public static Properties m_284310_() { return new Properties(); }
        public Properties m_284180_(MapColor c) { mapColor = c; return this; }
        public Properties m_60913_(float destroy, float resist) { destroyTime = destroy; explosionResistance = Math.max(0, resist); return this; }
        public Properties m_60978_(float strength) { return m_60913_(strength, strength); }
        public Properties m_60953_(ToIntFunction<BlockState> l) { light = l; return this; }
        public Properties m_60955_() { canOcclude = false; return this; }
        public Properties m_60910_() { hasCollision = false; canOcclude = false; return this; }
        public Properties m_222994_() { lootTable = false; return this; }
        public Properties m_280627_() { air = true; return this; }
    }
}
