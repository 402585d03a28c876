// Stand-in for Minecraft 1.20.1's AttributeInstance: base value and modifiers, value computed as Minecraft does (add, multiply base, multiply total).
package net.minecraft.world.entity.ai.attributes;

import java.util.*;

public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Set<UUID> permanent = new HashSet<>();
    private double baseValue;
    public AttributeInstance(Attribute attribute) { this.attribute = attribute; this.baseValue = attribute.m_22082_(); }
    public Attribute m_22099_() { return attribute; }
    public double m_22115_() { return baseValue; }
    /**
     * Has no dirty flag or change callback, where Minecraft marks the attribute for syncing when
     * its base value or modifiers change.
     */
    public void m_22100_(double v) { baseValue = v; }
    public Set<AttributeModifier> m_22122_() { return Set.copyOf(modifiers.values()); }
    public Set<AttributeModifier> m_22116_(AttributeModifier.Operation op) { Set<AttributeModifier> s = new LinkedHashSet<>(); for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == op) s.add(m); return s; }
    public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); }
    public boolean m_22109_(AttributeModifier m) { return modifiers.containsKey(m.m_22209_()); }
    public void m_22118_(AttributeModifier m) { if (modifiers.putIfAbsent(m.m_22209_(), m) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!"); }
    public void m_22125_(AttributeModifier m) { m_22118_(m); permanent.add(m.m_22209_()); }
    public void m_22130_(AttributeModifier m) { m_22120_(m.m_22209_()); }
    public void m_22120_(UUID id) { modifiers.remove(id); permanent.remove(id); }
    public double m_22135_() {
        double base = baseValue;
        for (AttributeModifier m : m_22116_(AttributeModifier.Operation.ADDITION)) base += m.m_22218_();
        double v = base;
        for (AttributeModifier m : m_22116_(AttributeModifier.Operation.MULTIPLY_BASE)) v += base * m.m_22218_();
        for (AttributeModifier m : m_22116_(AttributeModifier.Operation.MULTIPLY_TOTAL)) v *= 1.0 + m.m_22218_();
        return attribute.m_6740_(v);
    }
    public void m_22102_(AttributeInstance other) { baseValue = other.baseValue; modifiers.clear(); permanent.clear(); modifiers.putAll(other.modifiers); permanent.addAll(other.permanent); }
}
