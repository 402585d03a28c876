// Stand-in for Forge 47 (Minecraft 1.20.1)'s LogicalSide.
package net.minecraftforge.fml;

public enum LogicalSide { CLIENT, SERVER }
