// Stand-in for Curios API's CuriosRendererRegistry: only the members this mod calls.
package top.theillusivec4.curios.api.client;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.world.item.Item;

public class CuriosRendererRegistry {
    private static final Map<Item, Supplier<ICurioRenderer>> RENDERERS = new HashMap<>();
    private static final Map<Item, ICurioRenderer> CACHE = new HashMap<>();
    public static void register(Item item, Supplier<ICurioRenderer> renderer) { RENDERERS.put(item, renderer); CACHE.remove(item); }
    /**
     * This stub builds a renderer on first lookup, whereas Curios fills its cache in load().
     */
    public static Optional<ICurioRenderer> getRenderer(Item item) { Supplier<ICurioRenderer> s = RENDERERS.get(item); return s == null ? Optional.empty() : Optional.of(CACHE.computeIfAbsent(item, i -> s.get())); }
}
