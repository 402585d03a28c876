/*
 * Ring size behaviors, sent by ordinal, so the order of the four constants matters.
 */
package com.example.chaotic_world_content.compat.cataclysm;

public enum RingParticleEnumRingBehaviorBridge {
    SHRINK,
    GROW,
    CONSTANT,
    GROW_THEN_SHRINK
}
