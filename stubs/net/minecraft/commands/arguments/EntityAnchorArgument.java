// Stand-in for Minecraft 1.20.1's EntityAnchorArgument: only the members this mod calls.
package net.minecraft.commands.arguments;

public class EntityAnchorArgument {
    public enum Anchor { FEET, EYES }
}
