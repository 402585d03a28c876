// Stand-in for Minecraft 1.20.1's KeyMapping: only the members this mod calls.
package net.minecraft.client;

public class KeyMapping {
    public KeyMapping(String name) { }
}
