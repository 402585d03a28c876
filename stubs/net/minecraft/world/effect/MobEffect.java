// Stand-in for Minecraft 1.20.1's MobEffect: the attribute modifiers it applies (scaled by amplifier + 1).
package net.minecraft.world.effect;

import java.util.*;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.*;

public class MobEffect {
    private final Map<Attribute, AttributeModifier> modifiers = new LinkedHashMap<>();
    public MobEffect(MobEffectCategory category, int color) { }
    /**
     * Fixed false and the tick action does nothing here; Minecraft's base class ticks vanilla
     * effects such as poison and regeneration.
     */
    public boolean m_6584_(int duration, int amplifier) { return false; }
    public void m_6742_(LivingEntity entity, int amplifier) { }
    public MobEffect m_19472_(Attribute a, String uuid, double amount, AttributeModifier.Operation op) { modifiers.put(a, new AttributeModifier(UUID.fromString(uuid), toString(), amount, op)); return this; }
    public double m_7048_(int amplifier, AttributeModifier m) { return m.m_22218_() * (amplifier + 1); }
    public void m_6385_(LivingEntity entity, AttributeMap map, int amplifier) {
        modifiers.forEach((a, m) -> { AttributeInstance i = map.m_22171_(a) ? map.m_22146_(a) : null; if (i != null) { i.m_22120_(m.m_22209_()); i.m_22125_(new AttributeModifier(m.m_22209_(), m.m_22214_() + " " + amplifier, m_7048_(amplifier, m), m.m_22217_())); } });
    }
    public void m_6386_(LivingEntity entity, AttributeMap map, int amplifier) {
        modifiers.forEach((a, m) -> { AttributeInstance i = map.m_22171_(a) ? map.m_22146_(a) : null; if (i != null) i.m_22120_(m.m_22209_()); });
    }
}
