// Stand-in for Forge 47 (Minecraft 1.20.1)'s ModelData: only the members this mod calls.
package net.minecraftforge.client.model.data;

public final class ModelData {
    public static final ModelData EMPTY = new ModelData();
    private ModelData() { }
}
