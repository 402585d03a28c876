// Stand-in for Forge 47 (Minecraft 1.20.1)'s FMLEnvironment: the side this JVM runs (the host boots as single-player client).
package net.minecraftforge.fml.loading;

public class FMLEnvironment {
    public static net.minecraftforge.api.distmarker.Dist dist = net.minecraftforge.api.distmarker.Dist.CLIENT;
}
