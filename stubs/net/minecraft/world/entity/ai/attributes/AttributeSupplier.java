// Stand-in for Minecraft 1.20.1's AttributeSupplier: the attributes (and base values) an entity type has; its Builder.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;

public class AttributeSupplier {
    final Map<Attribute, AttributeInstance> instances;
    AttributeSupplier(Map<Attribute, AttributeInstance> instances) { this.instances = Map.copyOf(instances); }
    public static Builder m_22244_() { return new Builder(); }
    public boolean m_22258_(Attribute a) { return instances.containsKey(a); }
    AttributeInstance create(Attribute a) { AttributeInstance i = instances.get(a); if (i == null) return null; AttributeInstance n = new AttributeInstance(a); n.m_22102_(i); return n; }
    public static class Builder {
        private final Map<Attribute, AttributeInstance> builder = new LinkedHashMap<>();
        public Builder() { }
        public Builder(AttributeSupplier from) { builder.putAll(from.instances); }
        public Builder m_22266_(Attribute a) { builder.put(a, new AttributeInstance(a)); return this; }
        public Builder m_22268_(Attribute a, double v) { AttributeInstance i = new AttributeInstance(a); i.m_22100_(v); builder.put(a, i); return this; }
        /**
         * Adding after this works here; Minecraft's builder then throws.
         */
        public AttributeSupplier m_22265_() { return new AttributeSupplier(builder); }
    }
}
