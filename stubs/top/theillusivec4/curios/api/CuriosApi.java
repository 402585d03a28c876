// Stand-in for Curios API's CuriosApi: players' curio slots (ring x2, necklace, body, spellbook), curio lookup per stack, and equipped curios' attribute modifiers and tick.
package top.theillusivec4.curios.api;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import java.util.*;
import java.util.function.Predicate;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public final class CuriosApi {
    private static final Map<LivingEntity, ICuriosItemHandler> INVENTORIES = new WeakHashMap<>();
    private static final Helper HELPER = new Helper();

    // Host entry point: CuriosApi.init(modBus) starts the Curios stand-in (a LivingTickEvent listener on the Forge bus; on the client, CuriosLayer on the player renderers).
    public static void init(IEventBus modBus) {
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingEvent.LivingTickEvent.class, e -> tick(e.getEntity()));
        modBus.addListener(EventPriority.NORMAL, false, net.minecraftforge.client.event.EntityRenderersEvent.AddLayers.class, e -> e.getSkins().forEach(s -> { net.minecraft.client.renderer.entity.player.PlayerRenderer r = e.getSkin(s); r.m_115326_(new top.theillusivec4.curios.client.render.CuriosLayer<>(r)); }));
    }
    public static Helper getCuriosHelper() { return HELPER; }
    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        // as Curios 5: every living entity has the inventory, with its type's slots (players': the four below; other types: none)
        return entity == null ? LazyOptional.empty() : LazyOptional.of(() -> INVENTORIES.computeIfAbsent(entity, Inventory::new));
    }
    public static ICapabilityProvider createCurioProvider(ICurio curio) {
        LazyOptional<ICurio> lazy = LazyOptional.of(() -> curio);
        return new ICapabilityProvider() {
            @Override public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) { return CuriosCapability.ITEM.orEmpty(cap, lazy); }
        };
    }
    // The stack's ICurio: from its item's initCapabilities, else from the providers attached by AttachCapabilitiesEvent<ItemStack>.
    public static LazyOptional<ICurio> getCurio(ItemStack stack) {
        if (stack.m_41619_()) return LazyOptional.empty();
        List<ICapabilityProvider> providers = new ArrayList<>();
        ICapabilityProvider own = stack.m_41720_().initCapabilities(stack, null);
        if (own != null) providers.add(own);
        // The event is posted anew on every lookup, so attached providers are freshly built each
        // time, rather than attached once to the stack as Forge does.
        AttachCapabilitiesEvent<ItemStack> event = new AttachCapabilitiesEvent<>(ItemStack.class, stack);
        MinecraftForge.EVENT_BUS.post(event);
        providers.addAll(event.getCapabilities().values());
        for (ICapabilityProvider p : providers) { LazyOptional<ICurio> c = p.getCapability(CuriosCapability.ITEM); if (c.isPresent()) return c; }
        return LazyOptional.empty();
    }
    // Per slot: when its stack changes, the old curio's modifiers leave the wearer's attributes and the new one's are added; then the curio ticks.
    static void tick(LivingEntity entity) {
        ICuriosItemHandler inv = INVENTORIES.get(entity);
        if (inv != null) inv.getCurios().values().forEach(h -> ((Stacks) h).tick(entity));
    }

    public static final class Helper {
        public LazyOptional<ICuriosItemHandler> getCuriosHandler(LivingEntity entity) { return getCuriosInventory(entity); }
        public Optional<SlotResult> findFirstCurio(LivingEntity entity, Predicate<ItemStack> filter) { return getCuriosInventory(entity).map(h -> h.findFirstCurio(filter)).orElse(Optional.empty()); }
    }

    private record Inventory(LivingEntity getWearer, Map<String, ICurioStacksHandler> getCurios) implements ICuriosItemHandler {
        Inventory(LivingEntity wearer) {
            this(wearer, new LinkedHashMap<>());
            // Slots are fixed here; Curios builds them from slot types defined in datapacks and by
            // mods.
            if (wearer instanceof Player) for (String id : new String[] {"ring", "necklace", "body", "spellbook"}) getCurios.put(id, new Stacks(id, id.equals("ring") ? 2 : 1));
        }
    }

    private static final class Stacks implements ICurioStacksHandler, IDynamicStackHandler {
        private final String id;
        private final ItemStack[] stacks, equipped;
        private final ICurio[] curios;

        Stacks(String id, int size) { this.id = id; stacks = new ItemStack[size]; equipped = new ItemStack[size]; curios = new ICurio[size]; Arrays.fill(stacks, ItemStack.f_41583_); Arrays.fill(equipped, ItemStack.f_41583_); }
        @Override public IDynamicStackHandler getStacks() { return this; }
        @Override public int getSlots() { return stacks.length; }
        @Override public ItemStack getStackInSlot(int slot) { return stacks[slot]; }
        @Override public void setStackInSlot(int slot, ItemStack stack) { stacks[slot] = stack; }
        void tick(LivingEntity wearer) {
            for (int i = 0; i < stacks.length; i++) {
                SlotContext ctx = new SlotContext(id, wearer, i, false, true);
                UUID uuid = UUID.nameUUIDFromBytes((id + i).getBytes());
                // Unlike Curios, no onEquip, onUnequip or CurioChangeEvent comes with the swap.
                if (stacks[i] != equipped[i]) {
                    modifiers(curios[i], ctx, uuid).forEach((a, m) -> { AttributeInstance ai = wearer.m_21051_(a); if (ai != null) ai.m_22120_(m.m_22209_()); });
                    equipped[i] = stacks[i];
                    curios[i] = getCurio(stacks[i]).orElse(null);
                    modifiers(curios[i], ctx, uuid).forEach((a, m) -> { AttributeInstance ai = wearer.m_21051_(a); if (ai != null && ai.m_22111_(m.m_22209_()) == null) ai.m_22118_(m); });
                }
                if (curios[i] != null) curios[i].curioTick(ctx);
            }
        }
        private static Multimap<Attribute, AttributeModifier> modifiers(ICurio curio, SlotContext ctx, UUID uuid) { return curio == null ? HashMultimap.create() : curio.getAttributeModifiers(ctx, uuid); }
    }
}
