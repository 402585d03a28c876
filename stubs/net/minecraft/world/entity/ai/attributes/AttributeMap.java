// Stand-in for Minecraft 1.20.1's AttributeMap: an entity's attribute instances, made from its type's supplier.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final AttributeSupplier supplier;
    public AttributeMap(AttributeSupplier supplier) { this.supplier = supplier; }
    public AttributeInstance m_22146_(Attribute a) { return attributes.computeIfAbsent(a, k -> supplier.create(k)); }
    public boolean m_22171_(Attribute a) { return attributes.get(a) != null || supplier.m_22258_(a); }
    public Collection<AttributeInstance> m_22170_() { for (Attribute a : supplier.instances.keySet()) m_22146_(a); return attributes.values().stream().filter(i -> i.m_22099_().m_22086_()).toList(); }
    /**
     * An attribute missing from the supplier gives its default here, whereas vanilla throws
     * IllegalArgumentException.
     */
    public double m_22181_(Attribute a) { AttributeInstance i = m_22171_(a) ? m_22146_(a) : null; return i != null ? i.m_22135_() : a.m_22082_(); }
}
