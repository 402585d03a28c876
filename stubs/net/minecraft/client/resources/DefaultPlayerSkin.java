// Stand-in for Minecraft 1.20.1's DefaultPlayerSkin: only the members this mod calls.
package net.minecraft.client.resources;

import java.util.UUID;
import net.minecraft.resources.ResourceLocation;

public class DefaultPlayerSkin {
    private static final String[] NAMES = {"alex", "ari", "efe", "kai", "makena", "noor", "steve", "sunny", "zuri"};
    public static ResourceLocation m_118627_(UUID id) { int i = Math.floorMod(id.hashCode(), 18); return new ResourceLocation("textures/entity/player/" + (i < 9 ? "slim/" : "wide/") + NAMES[i % 9] + ".png"); }
    public static String m_118629_(UUID id) { return Math.floorMod(id.hashCode(), 18) < 9 ? "slim" : "default"; }
}
