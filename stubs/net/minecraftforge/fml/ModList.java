// Stand-in for Forge 47 (Minecraft 1.20.1)'s ModList: only the members this mod calls.
package net.minecraftforge.fml;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    /**
     * A fixed, mutable id set, unlike Forge's loader-filled list.
     */
    public final java.util.Set<String> loaded = new java.util.LinkedHashSet<>(java.util.List.of("minecraft", "forge"));
    public static ModList get() { return INSTANCE; }
    public boolean isLoaded(String modId) { return loaded.contains(modId); }
}
