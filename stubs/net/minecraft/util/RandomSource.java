// Stand-in for Minecraft 1.20.1's RandomSource: only the members this mod calls.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /**
     * Seeds from a new java.util.Random, where Minecraft seeds from its own unique-seed generator.
     */
    static RandomSource m_216327_() { return new Legacy(new Random().nextLong()); }
    int m_188503_(int bound);
    long m_188505_();
    boolean m_188499_();
    float m_188501_();
    double m_188500_();
    double m_188583_();
    class Legacy extends Random implements RandomSource {
        public Legacy(long seed) { super(seed); }
        public int m_188503_(int bound) { return nextInt(bound); }
        public long m_188505_() { return nextLong(); }
        public boolean m_188499_() { return nextBoolean(); }
        public float m_188501_() { return nextFloat(); }
        public double m_188500_() { return nextDouble(); }
        public double m_188583_() { return nextGaussian(); }
    }
}
