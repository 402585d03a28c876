// Stand-in for Minecraft 1.20.1's Mth: only the members this mod calls.
package net.minecraft.util;

public class Mth {
    private static final float[] SIN = new float[65536];
    static { for (int i = 0; i < SIN.length; i++) SIN[i] = (float) Math.sin(i * Math.PI * 2.0 / 65536.0); }
    public static float m_14031_(float f) { return SIN[(int) (f * 10430.378F) & 65535]; }
    public static float m_14089_(float f) { return SIN[(int) (f * 10430.378F + 16384.0F) & 65535]; }
    public static float m_14116_(float f) { return (float) Math.sqrt(f); }
    public static int m_14107_(double d) { return (int) Math.floor(d); }
    public static int m_14165_(double d) { return (int) Math.ceil(d); }
    /**
     * Returns the exact Math.atan2, unlike Minecraft's Mth.atan2, which approximates it from
     * lookup tables.
     */
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static float m_14179_(float d, float a, float b) { return a + d * (b - a); }
    public static float m_14177_(float f) { float r = f % 360.0F; if (r >= 180.0F) r -= 360.0F; if (r < -180.0F) r += 360.0F; return r; }
    public static float m_14189_(float d, float a, float b) { return a + d * m_14177_(b - a); }
}
