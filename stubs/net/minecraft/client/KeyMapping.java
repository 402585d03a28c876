// Stand-in for Minecraft 1.20.1's KeyMapping: only the members this mod calls.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    public KeyMapping(String name) { this.name = name; }
    public String m_90860_() { return name; }
}
