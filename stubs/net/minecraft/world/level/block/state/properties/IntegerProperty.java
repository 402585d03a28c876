// Stand-in for Minecraft 1.20.1's IntegerProperty: a named whole number between a minimum and a maximum.
package net.minecraft.world.level.block.state.properties;

import java.util.Optional;

public class IntegerProperty extends Property<Integer> {
    private final int min, max;
    /**
     * Unlike Minecraft, no check that 0 <= min < max.
     */
    private IntegerProperty(String name, int min, int max) { super(name); this.min = min; this.max = max; }
    public static IntegerProperty m_61631_(String name, int min, int max) { return new IntegerProperty(name, min, max); }
    public Optional<Integer> m_6215_(String value) {
        try { int v = Integer.parseInt(value); return v >= min && v <= max ? Optional.of(v) : Optional.empty(); } catch (NumberFormatException e) { return Optional.empty(); }
    }
}
