// Stand-in for Forge 47 (Minecraft 1.20.1)'s Capability: only the members this mod calls.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.common.util.LazyOptional;

public class Capability<T> {
    private final String name;
    public Capability(String name) { this.name = name; }
    public <R> LazyOptional<R> orEmpty(Capability<R> toCheck, LazyOptional<T> inst) { return this == toCheck ? inst.cast() : LazyOptional.empty(); }
    @Override public String toString() { return "Capability[" + name + "]"; }
}
