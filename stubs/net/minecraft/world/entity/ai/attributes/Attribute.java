// Stand-in for Minecraft 1.20.1's Attribute: a named value with a default, syncable or not.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String descriptionId;
    private final double defaultValue;
    private boolean syncable;
    protected Attribute(String descriptionId, double defaultValue) { this.descriptionId = descriptionId; this.defaultValue = defaultValue; }
    public double m_22082_() { return defaultValue; }
    public boolean m_22086_() { return syncable; }
    public Attribute m_22084_(boolean b) { syncable = b; return this; }
    public double m_6740_(double value) { return value; }
    @Override public String toString() { return descriptionId; }
}
