// Stand-in for ModLauncher's TransformingClassLoader and Forge's Mixin service: the system class loader (-Djava.system.class.loader) that defines game and mod classes through the Mixin transformer.
package net.minecraftforge.fml.loading;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.*;
import java.util.*;
import java.util.jar.Manifest;
import java.util.stream.Stream;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.*;

/**
 * Installed as the system class loader, it defines every class whose bytes it finds outside the
 * parent-first prefixes, passing them through Mixin alone. ModLauncher's loader instead works over
 * module layers and runs every mod transformer, not only Mixin.
 */
public class TransformingClassLoader extends ClassLoader {
    static { registerAsParallelCapable(); }
    private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.", "org.objectweb.", "org.slf4j.", "org.junit.",
            "org.opentest4j.", "org.apiguardian.", "org.apache.", "org.joml.", "org.jetbrains.", "org.checkerframework.", "org.xml.", "org.w3c.", "com.google.", "io.netty.", TransformingClassLoader.class.getName()};
    private static TransformingClassLoader instance;
    private static IMixinTransformer transformer;
    private static boolean booting;

    public TransformingClassLoader(ClassLoader parent) { super(parent); instance = this; }
    public static boolean active() { return instance != null && transformer != null; }

    @Override protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        for (String p : PARENT_FIRST) if (name.startsWith(p)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                byte[] b = bytes(name);
                if (b == null) return super.loadClass(name, resolve);
                bootMixin();
                if (transformer != null) b = transformer.transformClassBytes(name, name, b);
                c = defineClass(name, b, 0, b.length);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }

    static byte[] bytes(String name) {
        try (InputStream in = TransformingClassLoader.class.getClassLoader().getResourceAsStream(name.replace('.', '/') + ".class")) { return in == null ? null : in.readAllBytes(); }
        catch (Exception e) { return null; }
    }

    private static synchronized void bootMixin() {
        if (transformer != null || booting) return;
        booting = true;
        MixinBootstrap.init();
        mixinConfigs().forEach(Mixins::addConfiguration);
        // The side is fixed to client here, while under Forge the Mixin side follows the
        // distribution that is running.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        try {
            Method goTo = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            goTo.setAccessible(true);
            goTo.invoke(null, MixinEnvironment.Phase.INIT);
            goTo.invoke(null, MixinEnvironment.Phase.DEFAULT);
        } catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
        transformer = ((Service) MixinService.getService()).transformer;
    }

    // the roots (directories or jars) that carry META-INF/mods.toml, as Forge's mod files
    public static List<Path> modRoots() {
        List<Path> roots = new ArrayList<>();
        try {
            for (URL u : Collections.list(ClassLoader.getSystemClassLoader().getResources("META-INF/mods.toml"))) {
                String s = u.toString();
                if (s.startsWith("jar:")) roots.add(FileSystems.newFileSystem(Paths.get(new java.net.URI(s.substring(4, s.indexOf("!/")))), (ClassLoader) null).getPath("/"));
                else roots.add(Paths.get(u.toURI()).getParent().getParent());
            }
        } catch (Exception e) { throw new IllegalStateException(e); }
        return roots;
    }

    public static List<String> files(Path root, String glob) {
        PathMatcher m = root.getFileSystem().getPathMatcher("glob:" + glob);
        try (Stream<Path> s = Files.walk(root)) { return s.map(p -> root.relativize(p).toString().replace('\\', '/')).filter(p -> m.matches(root.getFileSystem().getPath(p))).sorted().toList(); }
        catch (java.io.IOException e) { throw new IllegalStateException(e); }
    }

    static Set<String> mixinConfigs() {
        Set<String> configs = new LinkedHashSet<>();
        try {
            for (URL u : Collections.list(ClassLoader.getSystemClassLoader().getResources("META-INF/MANIFEST.MF"))) try (InputStream in = u.openStream()) {
                String v = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
                if (v != null) for (String c : v.split(",")) configs.add(c.trim());
            }
        } catch (java.io.IOException e) { throw new IllegalStateException(e); }
        // Any *.mixins.json at a mod root is also applied here, even when no manifest names it; in
        // Forge a config is applied only when the jar's MixinConfigs attribute lists it.
        for (Path root : modRoots()) configs.addAll(files(root, "*.mixins.json"));
        return configs;
    }

    public static class Service extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
        IMixinTransformer transformer;
        @Override public String getName() { return "Stand-in FML"; }
        @Override public boolean isValid() { return true; }
        @Override protected org.spongepowered.asm.logging.ILogger createLogger(String name) { return new org.spongepowered.asm.logging.LoggerAdapterConsole(name); }
        @Override public void offer(IMixinInternal internal) { super.offer(internal); if (internal instanceof IMixinTransformerFactory f) transformer = f.createTransformer(); }
        @Override public IClassProvider getClassProvider() { return this; }
        @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
        @Override public ITransformerProvider getTransformerProvider() { return null; }
        @Override public IClassTracker getClassTracker() { return null; }
        @Override public IMixinAuditTrail getAuditTrail() { return null; }
        @Override public Collection<String> getPlatformAgents() { return List.of(); }
        @Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
        @Override public InputStream getResourceAsStream(String name) { return TransformingClassLoader.class.getClassLoader().getResourceAsStream(name); }
        @Override public URL[] getClassPath() { return new URL[0]; }
        @Override public Class<?> findClass(String name) throws ClassNotFoundException { return findClass(name, true); }
        @Override public Class<?> findClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, ClassLoader.getSystemClassLoader()); }
        @Override public Class<?> findAgentClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, Service.class.getClassLoader()); }
        @Override public ClassNode getClassNode(String name) throws ClassNotFoundException { return getClassNode(name, true, 0); }
        @Override public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException { return getClassNode(name, runTransformers, 0); }
        @Override public ClassNode getClassNode(String name, boolean runTransformers, int flags) throws ClassNotFoundException {
            byte[] b = bytes(name.replace('/', '.'));
            if (b == null) throw new ClassNotFoundException(name);
            ClassNode node = new ClassNode();
            new ClassReader(b).accept(node, flags);
            return node;
        }
    }

    public static class Bootstrap implements IMixinServiceBootstrap {
        @Override public String getName() { return "Stand-in FML"; }
        @Override public String getServiceClassName() { return Service.class.getName(); }
        @Override public void bootstrap() {}
    }

    public static class Properties implements IGlobalPropertyService {
        private final Map<String, Object> map = new HashMap<>();
        record Key(String name) implements IPropertyKey {}
        @Override public IPropertyKey resolveKey(String name) { return new Key(name); }
        @SuppressWarnings("unchecked") @Override public <T> T getProperty(IPropertyKey key) { return (T) map.get(((Key) key).name); }
        @Override public void setProperty(IPropertyKey key, Object value) { map.put(((Key) key).name, value); }
        @SuppressWarnings("unchecked") @Override public <T> T getProperty(IPropertyKey key, T def) { return (T) map.getOrDefault(((Key) key).name, def); }
        @Override public String getPropertyString(IPropertyKey key, String def) { Object v = map.get(((Key) key).name); return v == null ? def : v.toString(); }
    }
}
