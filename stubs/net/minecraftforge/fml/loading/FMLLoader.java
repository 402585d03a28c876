// Stand-in for Forge's FML loading (FMLLoader, ModLoader, AutomaticEventSubscriber, server start): boots the single-player client host once per JVM, as Forge does.
package net.minecraftforge.fml.loading;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import io.redspace.ironsspellbooks.item.armor.UpgradeOrbType;
import io.redspace.ironsspellbooks.registries.UpgradeOrbTypeRegistry;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.registries.RegistryManager;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

/**
 * Loading runs lazily, on the first call to boot or to any accessor, in one pass on the calling
 * thread, and then builds a server and a client in the same process. Forge instead loads during
 * launch, before any mod code is reached, and spreads mod construction and setup across worker
 * threads.
 */
public class FMLLoader {
    // the stand-in mods the host has installed beside the mod; -Dfml.absentMods=a,b leaves some out
    public static final List<String> HOST_MODS = List.of("minecraft", "forge", "irons_spellbooks", "roaring", "cataclysm", "curios", "geckolib", "cataclysm_spellbooks", "traveloptics");
    private static boolean booted;
    private static RuntimeException failure;
    private static final Map<String, Object> MODS = new LinkedHashMap<>();
    private static final List<Class<?>> SUBSCRIBERS = new ArrayList<>();
    private static MinecraftServer server;
    private static Minecraft client;

    public static synchronized void boot() {
        if (failure != null) throw failure;
        if (booted) return;
        booted = true;
        try { load(); } catch (RuntimeException | Error e) { failure = new IllegalStateException("The host failed to boot", e); throw e; }
    }

    private static void load() {
        if (!TransformingClassLoader.active()) throw new IllegalStateException("Mixin is not running: start the JVM with -Djava.system.class.loader=" + TransformingClassLoader.class.getName());
        List<String> absent = List.of(System.getProperty("fml.absentMods", "").split(","));
        HOST_MODS.stream().filter(m -> !absent.contains(m)).forEach(ModList.get().loaded::add);
        List<Path> roots = TransformingClassLoader.modRoots();
        List<Map<String, String>> toml = new ArrayList<>();
        for (Path root : roots) toml.addAll(tables(read(root.resolve("META-INF/mods.toml"))));
        toml.stream().filter(t -> t.get("[").equals("mods")).forEach(t -> ModList.get().loaded.add(t.get("modId")));
        // Only the dependency's presence is checked here, while Forge also enforces its
        // versionRange, ordering and side.
        for (Map<String, String> t : toml) if (t.get("[").startsWith("dependencies.") && "true".equals(t.get("mandatory")) && !ModList.get().isLoaded(t.get("modId")))
            throw new IllegalStateException("Mod " + t.get("[").substring(13) + " requires " + t.get("modId"));
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // the stand-in mods start first (the mod's dependencies are ordered AFTER them); they share the mod bus
        Map<String, java.util.function.Consumer<IEventBus>> standIns = new LinkedHashMap<>();
        standIns.put("irons_spellbooks", io.redspace.ironsspellbooks.IronsSpellbooks::register);
        standIns.put("roaring", net.mcreator.roaring.RoaringMod::init);
        standIns.put("cataclysm", com.github.L_Ender.cataclysm.init.ModEntities::init);
        standIns.put("curios", top.theillusivec4.curios.api.CuriosApi::init);
        standIns.put("cataclysm_spellbooks", net.acetheeldritchking.cataclysm_spellbooks.CataclysmSpellbooks::init);
        standIns.put("traveloptics", com.gametechbc.traveloptics.TravelopticsMod::init);
        standIns.forEach((id, init) -> { if (ModList.get().isLoaded(id)) init.accept(modBus); });
        // the mod classes, found by their annotations as Forge's scan does
        Map<String, String> modClasses = new LinkedHashMap<>();
        List<Map<String, Object>> subscribers = new ArrayList<>();
        for (Path root : roots) for (String f : TransformingClassLoader.files(root, "**.class")) {
            ClassNode n = new ClassNode();
            new ClassReader(bytes(root.resolve(f))).accept(n, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
            if (n.visibleAnnotations != null) for (AnnotationNode a : n.visibleAnnotations) {
                Map<String, Object> v = new HashMap<>(Map.of("class", n.name.replace('/', '.')));
                for (int i = 0; a.values != null && i < a.values.size(); i += 2) v.put((String) a.values.get(i), a.values.get(i + 1));
                if (a.desc.equals(Type.getDescriptor(Mod.class))) modClasses.put((String) v.get("value"), (String) v.get("class"));
                if (a.desc.equals(Type.getDescriptor(Mod.EventBusSubscriber.class))) subscribers.add(v);
            }
        }
        for (Map<String, String> t : toml) if (t.get("[").equals("mods")) {
            String id = t.get("modId"), cls = modClasses.get(id);
            if (cls == null) throw new IllegalStateException("No @Mod class for " + id);
            try { MODS.put(id, Class.forName(cls, true, ClassLoader.getSystemClassLoader()).getDeclaredConstructor().newInstance()); }
            catch (ReflectiveOperationException e) { throw new IllegalStateException("Failed to construct " + cls, e); }
            for (Map<String, Object> s : subscribers) {
                if (!id.equals(s.getOrDefault("modid", id)) && !"".equals(s.get("modid"))) continue;
                List<?> dists = (List<?>) s.getOrDefault("value", List.of(new String[]{"", "CLIENT"}, new String[]{"", "DEDICATED_SERVER"}));
                if (dists.stream().noneMatch(d -> ((String[]) d)[1].equals(FMLEnvironment.dist.name()))) continue;
                boolean mod = s.containsKey("bus") && ((String[]) s.get("bus"))[1].equals(Mod.EventBusSubscriber.Bus.MOD.name());
                try { Class<?> c = Class.forName((String) s.get("class"), true, ClassLoader.getSystemClassLoader()); (mod ? modBus : MinecraftForge.EVENT_BUS).register(c); SUBSCRIBERS.add(c); }
                catch (ClassNotFoundException e) { throw new IllegalStateException(e); }
            }
        }
        for (var key : RegistryManager.ACTIVE.getRegistryKeys()) modBus.post(new RegisterEvent(key));
        Map<EntityType<? extends LivingEntity>, AttributeSupplier> created = new LinkedHashMap<>();
        modBus.post(new EntityAttributeCreationEvent(created));
        DefaultAttributes.SUPPLIERS.putAll(created);
        Map<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> builders = new LinkedHashMap<>();
        DefaultAttributes.SUPPLIERS.forEach((type, s) -> builders.put(type, new AttributeSupplier.Builder(s)));
        modBus.post(new EntityAttributeModificationEvent(builders));
        builders.forEach((type, b) -> DefaultAttributes.SUPPLIERS.put(type, b.m_22265_()));
        // These setup events run one after another on the calling thread here, while Forge
        // dispatches them to each mod's own bus on worker threads.
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new RegisterParticleProvidersEvent());
        // data packs: damage types and Iron's upgrade orb types into the registry access, item tags
        RegistryAccess access = new RegistryAccess();
        Map<ResourceLocation, List<String>> tags = new HashMap<>();
        for (Path root : roots) {
            for (String f : TransformingClassLoader.files(root, "data/*/damage_type/*.json")) {
                JsonObject o = JsonParser.parseString(read(root.resolve(f))).getAsJsonObject();
                // Only message_id and exhaustion are read here, while the game's damage type also
                // carries scaling, effects and a death message type.
                access.register(Registries.f_268580_, id(f, "damage_type/"), new DamageType(o.get("message_id").getAsString(), o.get("exhaustion").getAsFloat()));
            }
            for (String f : TransformingClassLoader.files(root, "data/*/irons_spellbooks/upgrade_orb_type/*.json")) {
                JsonObject o = JsonParser.parseString(read(root.resolve(f))).getAsJsonObject();
                access.register(UpgradeOrbTypeRegistry.UPGRADE_ORB_REGISTRY_KEY, id(f, "irons_spellbooks/upgrade_orb_type/"), new UpgradeOrbType(ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation(o.get("attribute").getAsString())),
                        o.get("amount").getAsDouble(), AttributeModifier.Operation.valueOf(o.get("operation").getAsString())));
            }
            for (String f : TransformingClassLoader.files(root, "data/*/tags/items/**.json")) {
                List<String> values = tags.computeIfAbsent(id(f, "tags/items/"), k -> new ArrayList<>());
                JsonObject o = JsonParser.parseString(read(root.resolve(f))).getAsJsonObject();
                if (o.has("replace") && o.get("replace").getAsBoolean()) values.clear();
                for (JsonElement e : o.getAsJsonArray("values")) values.add(e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString());
            }
        }
        for (ResourceLocation tag : tags.keySet()) Item.TAGS.put(TagKey.m_203882_(Registries.f_256913_, tag), items(tag, tags, new HashSet<>()));
        // Every tab's contents are built once at boot here, while the game rebuilds them when the
        // creative inventory needs them, using the player's enabled features.
        for (CreativeModeTab tab : RegistryManager.ACTIVE.getRegistry(Registries.f_279569_)) tab.buildContents();
        DamageTypes.bootstrap(access);
        server = new MinecraftServer(access);
        client = new Minecraft();
        EntityRenderDispatcher d = client.m_91290_();
        modBus.post(new EntityRenderersEvent.AddLayers(d.renderers, d.playerRenderers, client.m_167973_()));
        client.f_91073_ = new ClientLevel(Level.f_46428_);
    }

    private static Set<Item> items(ResourceLocation tag, Map<ResourceLocation, List<String>> tags, Set<ResourceLocation> seen) {
        Set<Item> out = new LinkedHashSet<>();
        if (seen.add(tag)) for (String v : tags.getOrDefault(tag, List.of())) {
            // Unknown item ids are skipped without a word here, while vanilla tag loading fails a
            // tag whose required references are missing.
            if (v.startsWith("#")) out.addAll(items(new ResourceLocation(v.substring(1)), tags, seen));
            else if (ForgeRegistries.ITEMS.containsKey(new ResourceLocation(v))) out.add(ForgeRegistries.ITEMS.getValue(new ResourceLocation(v)));
        }
        return out;
    }

    // data/<ns>/<dir><path>.json -> ns:path
    private static ResourceLocation id(String file, String dir) { String[] p = file.split("/", 3); return new ResourceLocation(p[1], p[2].substring(dir.length(), p[2].length() - 5)); }
    private static byte[] bytes(Path p) { try { return Files.readAllBytes(p); } catch (java.io.IOException e) { throw new IllegalStateException(e); } }
    private static String read(Path p) { return new String(bytes(p), java.nio.charset.StandardCharsets.UTF_8); }

    // the [[tables]] of a mods.toml, each as key -> value ("[" -> the table's name)
    private static List<Map<String, String>> tables(String toml) {
        List<Map<String, String>> out = new ArrayList<>(List.of(new HashMap<>(Map.of("[", ""))));
        for (String l : toml.split("\n")) {
            l = l.strip();
            // Only one-line key = value pairs are read here, with the quotes stripped, while Forge
            // parses mods.toml as full TOML, so arrays, inline tables and multi-line strings come
            // out differently.
            if (l.startsWith("[")) out.add(new HashMap<>(Map.of("[", l.replaceAll("[\\[\\]]", ""))));
            else if (l.matches("\\w+\\s*=.*")) { String[] kv = l.split("=", 2); out.get(out.size() - 1).put(kv[0].strip(), kv[1].strip().replaceAll("^[\"']+|[\"']+$", "")); }
        }
        return out;
    }

    public static MinecraftServer server() { boot(); return server; }
    public static ServerLevel overworld() { return server().m_129783_(); }
    public static Minecraft client() { boot(); return client; }
    public static Object mod(String modId) { boot(); return MODS.get(modId); }
    public static List<Class<?>> subscribers() { boot(); return SUBSCRIBERS; }
    // a player joins the overworld at (x, y, z), as PlayerList.placeNewPlayer does; the first one is also the client's LocalPlayer (single player)
    public static ServerPlayer addPlayer(String name, double x, double y, double z) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), name);
        ServerPlayer p = new ServerPlayer(server(), overworld(), profile);
        p.m_6034_(x, y, z);
        server.m_6846_().add(p);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        if (client.f_91074_ == null) {
            client.f_91074_ = new LocalPlayer(client.f_91073_, profile);
            client.f_91074_.m_6034_(x, y, z);
            client.f_91073_.m_7967_(client.f_91074_);
            net.minecraftforge.network.simple.SimpleChannel.localServerPlayer = () -> p; // the client's packets come from this player
        }
        return p;
    }
}
