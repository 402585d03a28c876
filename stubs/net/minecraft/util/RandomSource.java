// Stand-in for Minecraft 1.20.1's RandomSource: only the members this mod calls.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource m_216327_() { return new Legacy(new Random().nextLong()); }
    static RandomSource m_216335_(long seed) { return new Legacy(seed); }
    int m_188502_();
    int m_188503_(int bound);
    long m_188505_();
    boolean m_188499_();
    float m_188501_();
    double m_188500_();
    double m_188583_();
    default int m_216339_(int min, int max) { if (min >= max) throw new IllegalArgumentException("bound - origin is non positive"); return min + m_188503_(max - min); }
    class Legacy extends Random implements RandomSource {
        public Legacy(long seed) { super(seed); }
        public int m_188502_() { return nextInt(); }
        public int m_188503_(int bound) { return nextInt(bound); }
        public long m_188505_() { return nextLong(); }
        public boolean m_188499_() { return nextBoolean(); }
        public float m_188501_() { return nextFloat(); }
        public double m_188500_() { return nextDouble(); }
        public double m_188583_() { return nextGaussian(); }
    }
}
