// Stand-in for Minecraft 1.20.1's BlockBehaviour: only the members this mod calls.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;
import net.minecraft.world.level.material.MapColor;

public abstract class BlockBehaviour {
    public final Properties properties;
    protected BlockBehaviour(Properties properties) { this.properties = properties; }
    public static class Properties {
        public float destroyTime;
        public boolean hasCollision = true, air;
        public static Properties m_284310_() { return new Properties(); }
        public Properties m_284180_(MapColor c) { return this; }
        /**
         * The resistance argument is dropped here, whereas Minecraft keeps it as the block's
         * explosion resistance.
         */
        public Properties m_60913_(float destroy, float resist) { destroyTime = destroy; return this; }
        public Properties m_60978_(float strength) { return m_60913_(strength, strength); }
        public Properties m_60953_(ToIntFunction<BlockState> l) { return this; }
        public Properties m_60955_() { return this; }
        public Properties m_60910_() { hasCollision = false; return this; }
        public Properties m_222994_() { return this; }
        public Properties m_280627_() { air = true; return this; }
    }
}
