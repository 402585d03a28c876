// Stand-in for Minecraft 1.20.1's RelativeMovement: which teleport coordinates are relative.
package net.minecraft.world.entity;

public enum RelativeMovement { X, Y, Z, Y_ROT, X_ROT }
