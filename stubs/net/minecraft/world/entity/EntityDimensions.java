// Stand-in for Minecraft 1.20.1's EntityDimensions: width and height, and the box they make at a position.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;

public class EntityDimensions {
    public final float f_20377_, f_20378_;
    public EntityDimensions(float width, float height, boolean fixed) { f_20377_ = width; f_20378_ = height; }
    public static EntityDimensions m_20395_(float w, float h) { return new EntityDimensions(w, h, false); }
    public AABB m_20393_(double x, double y, double z) { double f = f_20377_ / 2.0; return new AABB(x - f, y, z - f, x + f, y + f_20378_, z + f); }
}
