// Stand-in for L_Ender's Cataclysm's RingParticle: only its ring behaviour enum (the ring itself is drawn by Cataclysm's client).
package com.github.L_Ender.cataclysm.client.particle;

public class RingParticle {
    public enum EnumRingBehavior { SHRINK, GROW, CONSTANT, GROW_THEN_SHRINK }
}
