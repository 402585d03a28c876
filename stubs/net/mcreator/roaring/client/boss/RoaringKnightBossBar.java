// Stand-in for the Roaring mod's RoaringKnightBossBar: the client boss bars (name, progress) per knight.
package net.mcreator.roaring.client.boss;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RoaringKnightBossBar {
    public static final Map<UUID, Map.Entry<String, Float>> BARS = new HashMap<>();

    public static void update(UUID id, String name, float progress) { BARS.put(id, Map.entry(name, progress)); }
}
