// Stand-in for Minecraft 1.20.1's Property: a named block state property that reads its values back from text.
package net.minecraft.world.level.block.state.properties;

import java.util.Optional;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    protected Property(String name) { this.name = name; }
    public String m_61708_() { return name; }
    public abstract Optional<T> m_6215_(String value);
}
