// Stand-in for the Roaring mod's DarkPrismOnEntityTickUpdateProcedure: the entity tick procedure (the mod's mixin replaces its body).
package net.mcreator.roaring.procedures;

public class DarkPrismOnEntityTickUpdateProcedure {
    public static void execute(net.minecraft.world.entity.Entity entity) {
    }
}
