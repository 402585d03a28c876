// Stand-in for Minecraft 1.20.1's ProjectileWeaponItem: only the members this mod calls.
package net.minecraft.world.item;

public abstract class ProjectileWeaponItem extends Item {
    public ProjectileWeaponItem(Properties p) { super(p); }
}
