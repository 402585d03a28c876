// Stand-in for Forge 47 (Minecraft 1.20.1)'s DistExecutor: only the members this mod calls.
package net.minecraftforge.fml;

import java.util.function.Supplier;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

public final class DistExecutor {
    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) { if (FMLEnvironment.dist == dist) toRun.get().run(); }
}
