// Stand-in for the Roaring mod's DirectionalSlashOnEntityTickUpdateProcedure: the entity tick procedure (the mod's mixin replaces its body).
package net.mcreator.roaring.procedures;

public class DirectionalSlashOnEntityTickUpdateProcedure {
    public static void execute(net.minecraft.world.entity.Entity entity) {
    }
}
