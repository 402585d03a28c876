// Stand-in for the Roaring mod's StarCrystalOnEntityTickUpdateProcedure: the entity tick procedure (the mod's mixin replaces its body).
package net.mcreator.roaring.procedures;

public class StarCrystalOnEntityTickUpdateProcedure {
    public static void execute(net.minecraft.world.entity.Entity entity) {
    }
}
