// Stand-in for Forge 47: written from the mod's calls, not the real code.
package standin.host;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Loads the game and the mods as Forge does, in one JVM with the client dist:
 * vanilla content, then the @Mod classes found on the classpath (constructed with their mod bus),
 * their @Mod.EventBusSubscriber classes on the bus and side they name, the registry events in the
 * game's order, the config files (ModConfigEvent.Loading), common setup, client setup and the
 * client registration events. Starting the server and the client is the caller's next step.
 */
public final class ModLoader {
    private static final Logger LOGGER = LogManager.getLogger("ModLoader");
    private static final String MOD_DESC = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER_DESC = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";

    /** The optional stand-ins that can be switched on. */
    public static final List<String> OPTIONAL_MODS = List.of("jei", "kubejs", "cloth_config", "playeranimator");

    /** Vanilla holder classes whose static init registers the game's own content, in registry order. */
    private static final List<String> VANILLA_CONTENT = List.of(
            "net.minecraft.sounds.SoundEvents",
            "net.minecraft.core.particles.ParticleTypes",
            "net.minecraft.world.level.block.Blocks",
            "net.minecraft.world.item.Items",
            "net.minecraft.world.level.block.entity.BlockEntityType",
            "net.minecraft.world.inventory.MenuType",
            "net.minecraft.world.entity.EntityType",
            "net.minecraft.world.item.enchantment.Enchantments",
            "net.minecraft.world.item.CreativeModeTabs");

    private static boolean loaded;
    private static final List<ModContainer> MODS = new ArrayList<>();

    private ModLoader() {
    }

    public static List<ModContainer> mods() {
        return MODS;
    }

    /**
     * Loads everything up to client setup. gameDir: the game directory (config/ under it);
     * optionalMods: which of OPTIONAL_MODS count as loaded; production: FMLEnvironment.production.
     */
    public static synchronized void load(Path gameDir, Set<String> optionalMods, boolean production) {
        FMLPaths.loadAbsolutePaths(gameDir);
        FMLEnvironment.dist = Dist.CLIENT;
        FMLEnvironment.production = production;
        ModList.get().markPresent("minecraft");
        ModList.get().markPresent("forge");
        for (String id : OPTIONAL_MODS) ModList.get().markAbsent(id);
        for (String id : optionalMods) {
            if (!OPTIONAL_MODS.contains(id)) throw new IllegalArgumentException("Unknown optional mod " + id + " (known: " + OPTIONAL_MODS + ")");
            ModList.get().markPresent(id);
        }
        if (loaded) {
            // A later start in the same JVM (tests): registries and mods stay as they are; the
            // configs are read again from the new game directory; KubeJS (on now) loads its plugins.
            reloadConfigs();
            if (ModList.get().isLoaded("kubejs")) callStatic("dev.latvian.mods.kubejs.standin.KubeJSStandin", "load");
            return;
        }
        loaded = true;

        loadVanillaContent();

        Scan scan = scanClasspath();
        // Mods are constructed one at a time on this thread, in the order the classpath scan found
        // them. Forge orders them by their declared dependencies and constructs them in parallel.
        for (Map.Entry<String, String> e : scan.mods.entrySet()) constructMod(e.getKey(), e.getValue(), scan);

        if (ModList.get().isLoaded("kubejs")) callStatic("dev.latvian.mods.kubejs.standin.KubeJSStandin", "load");

        fireRegistryEvents();
        loadConfigs();
        dispatchSetup(FMLCommonSetupEvent::new);
        if (FMLEnvironment.dist == Dist.CLIENT) {
            dispatchSetup(FMLClientSetupEvent::new);
            postToMods(RegisterColorHandlersEvent.Block::new);
            postToMods(RegisterColorHandlersEvent.Item::new);
            postToMods(ModelEvent.RegisterAdditional::new);
            postToMods(EntityRenderersEvent.RegisterLayerDefinitions::new);
            postToMods(EntityRenderersEvent.RegisterRenderers::new);
            postToMods(RegisterParticleProvidersEvent::new);
        }
        LOGGER.info("Loaded mods {} (optional on: {})", MODS.stream().map(ModContainer::getModId).toList(), optionalMods);
    }

    private static void loadVanillaContent() {
        ClassLoader loader = ModLoader.class.getClassLoader();
        for (String name : VANILLA_CONTENT) {
            try {
                Class.forName(name, true, loader);
            } catch (ClassNotFoundException e) {
                LOGGER.debug("No vanilla holder {}", name);
            }
        }
    }

    // ---- classpath scan -------------------------------------------------------------------

    private static final class Scan {
        /** mod id -> class name */
        final Map<String, String> mods = new LinkedHashMap<>();
        /** class name -> classpath root it came from */
        final Map<String, String> rootOf = new LinkedHashMap<>();
        final List<String> subscribers = new ArrayList<>();
    }

    private static Scan scanClasspath() {
        Scan scan = new Scan();
        for (Path root : classpathRoots()) {
            try {
                if (Files.isDirectory(root)) {
                    scanDirectory(root, scan);
                } else if (root.toString().endsWith(".jar") && Files.isRegularFile(root)) {
                    scanJar(root, scan);
                }
            } catch (IOException e) {
                throw new UncheckedIOException("Scanning " + root, e);
            }
        }
        return scan;
    }

    /** java.class.path, plus the Class-Path of a manifest-only jar (as a test runner may start the JVM with). */
    public static Set<Path> classpathRoots() {
        Set<Path> roots = new LinkedHashSet<>();
        for (String entry : System.getProperty("java.class.path").split(java.io.File.pathSeparator)) {
            if (entry.isEmpty()) continue;
            Path root = Paths.get(entry).toAbsolutePath().normalize();
            roots.add(root);
            if (!entry.endsWith(".jar") || !Files.isRegularFile(root)) continue;
            try (JarFile jar = new JarFile(root.toFile())) {
                java.util.jar.Manifest manifest = jar.getManifest();
                String classPath = manifest == null ? null : manifest.getMainAttributes().getValue("Class-Path");
                if (classPath == null) continue;
                for (String url : classPath.trim().split("\\s+")) {
                    if (url.isEmpty()) continue;
                    try {
                        roots.add(Paths.get(root.getParent().toUri().resolve(url)).normalize());
                    } catch (IllegalArgumentException | java.nio.file.FileSystemNotFoundException e) {
                        LOGGER.debug("Skipping Class-Path entry {}", url);
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException("Reading " + root, e);
            }
        }
        return roots;
    }

    private static void scanDirectory(Path root, Scan scan) throws IOException {
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String rel = root.relativize(p).toString().replace(java.io.File.separatorChar, '/');
                inspect(rel, Files.readAllBytes(p), root.toString(), scan);
            }
        }
    }

    /** Only jars that are mods (they carry META-INF/mods.toml); libraries are skipped. */
    private static void scanJar(Path jar, Scan scan) throws IOException {
        try (JarFile file = new JarFile(jar.toFile())) {
            if (file.getEntry("META-INF/mods.toml") == null) return;
            Enumeration<JarEntry> entries = file.entries();
            while (entries.hasMoreElements()) {
                JarEntry e = entries.nextElement();
                if (!e.getName().endsWith(".class")) continue;
                try (InputStream in = file.getInputStream(e)) {
                    inspect(e.getName(), in.readAllBytes(), jar.toString(), scan);
                }
            }
        }
    }

    private static void inspect(String path, byte[] bytes, String root, Scan scan) {
        if (path.startsWith("META-INF/") || path.endsWith("module-info.class")) return;
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        boolean mod = text.contains(MOD_DESC);
        boolean sub = text.contains(SUBSCRIBER_DESC);
        if (!mod && !sub) return;
        String className = path.substring(0, path.length() - ".class".length()).replace('/', '.');
        Class<?> cls;
        try {
            cls = Class.forName(className, false, ModLoader.class.getClassLoader());
        } catch (ClassNotFoundException | LinkageError e) {
            LOGGER.warn("Could not load {}: {}", className, e.toString());
            return;
        }
        scan.rootOf.put(className, root);
        Mod modAnn = cls.getAnnotation(Mod.class);
        if (modAnn != null) {
            String previous = scan.mods.putIfAbsent(modAnn.value(), className);
            if (previous != null) throw new IllegalStateException("Two @Mod(\"" + modAnn.value() + "\") classes: " + previous + ", " + className);
        }
        if (cls.isAnnotationPresent(Mod.EventBusSubscriber.class)) scan.subscribers.add(className);
    }

    // ---- construction ---------------------------------------------------------------------

    private static void constructMod(String modId, String className, Scan scan) {
        ModContainer container = new ModContainer(modId);
        ModList.get().addContainer(container);
        MODS.add(container);
        ModLoadingContext.get().setActiveContainer(container);
        try {
            Class<?> cls = Class.forName(className, true, ModLoader.class.getClassLoader());
            container.setMod(newInstance(cls, container));
            injectSubscribers(container, scan);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod " + modId + " (" + className + ")", e);
        } finally {
            ModLoadingContext.get().setActiveContainer(null);
        }
        LOGGER.info("Constructed mod {} ({})", modId, className);
    }

    /** The mod's constructor: no arguments, or taking its mod bus and/or the loading context. */
    private static Object newInstance(Class<?> cls, ModContainer container) throws ReflectiveOperationException {
        for (Constructor<?> c : cls.getDeclaredConstructors()) {
            Class<?>[] types = c.getParameterTypes();
            Object[] args = new Object[types.length];
            boolean ok = true;
            for (int i = 0; i < types.length; i++) {
                if (types[i] == IEventBus.class) args[i] = container.getEventBus();
                else if (types[i] == FMLJavaModLoadingContext.class) args[i] = FMLJavaModLoadingContext.get();
                else if (types[i] == ModContainer.class) args[i] = container;
                else ok = false;
            }
            if (!ok) continue;
            c.setAccessible(true);
            try {
                return c.newInstance(args);
            } catch (java.lang.reflect.InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException re) throw re;
                if (e.getCause() instanceof Error err) throw err;
                throw e;
            }
        }
        throw new NoSuchMethodException(cls.getName() + " has no constructor the loader can call");
    }

    /**
     * Each @Mod.EventBusSubscriber class of this mod (its modid, or no modid and the same
     * classpath root) whose sides include the running dist goes on the bus it names.
     */
    private static void injectSubscribers(ModContainer container, Scan scan) throws ClassNotFoundException {
        String modRoot = scan.rootOf.get(scan.mods.get(container.getModId()));
        for (String className : scan.subscribers) {
            Class<?> cls = Class.forName(className, false, ModLoader.class.getClassLoader());
            Mod.EventBusSubscriber ann = cls.getAnnotation(Mod.EventBusSubscriber.class);
            String owner = ann.modid();
            if (owner.isEmpty() ? !scan.rootOf.get(className).equals(modRoot) : !owner.equals(container.getModId())) continue;
            if (!Arrays.asList(ann.value()).contains(FMLEnvironment.dist)) continue;
            Class<?> init = Class.forName(className, true, ModLoader.class.getClassLoader());
            IEventBus bus = ann.bus() == Mod.EventBusSubscriber.Bus.MOD ? container.getEventBus() : MinecraftForge.EVENT_BUS;
            bus.register(init);
            LOGGER.debug("Registered {} on the {} bus", className, ann.bus());
        }
    }

    // ---- lifecycle --------------------------------------------------------------------------

    /** One RegisterEvent per registry, on every mod bus, in the game's order. */
    private static void fireRegistryEvents() {
        // Only these nine vanilla registries get a RegisterEvent in this stub. Forge fires one for
        // every registry, including its own.
        List<Registry<?>> order = List.of(
                BuiltInRegistries.f_256894_, // sound_event
                BuiltInRegistries.f_257034_, // particle_type
                BuiltInRegistries.f_256975_, // block
                BuiltInRegistries.f_257033_, // item
                BuiltInRegistries.f_257049_, // block_entity_type
                BuiltInRegistries.f_256818_, // menu
                BuiltInRegistries.f_256780_, // entity_type
                BuiltInRegistries.f_256876_, // enchantment
                BuiltInRegistries.f_279662_); // creative_mode_tab
        for (Registry<?> registry : order) {
            postToMods(() -> new RegisterEvent(registry.m_123023_(), registry));
        }
    }

    /** COMMON and CLIENT configs: read from (or written to) config/, then ModConfigEvent.Loading on the owner's bus. */
    private static void loadConfigs() {
        for (ModContainer c : MODS) {
            for (ModConfig config : c.getConfigs()) {
                if (config.getType() == ModConfig.Type.SERVER) continue;
                config.loadFrom(FMLPaths.CONFIGDIR.get());
                post(c, new ModConfigEvent.Loading(config));
                LOGGER.info("Loaded config {} for {}", config.getFileName(), c.getModId());
            }
        }
    }

    /**
     * Re-reads a mod's config files from disk (after an edit outside the game) and fires
     * ModConfigEvent.Reloading, as Forge's file watcher does.
     */
    public static void reloadConfigs() {
        // Every COMMON and CLIENT config is re-read and gets a Reloading event each time. Forge's
        // file watcher fires it only for the config file that changed.
        for (ModContainer c : MODS) {
            for (ModConfig config : c.getConfigs()) {
                if (config.getType() == ModConfig.Type.SERVER) continue;
                config.loadFrom(FMLPaths.CONFIGDIR.get());
                post(c, new ModConfigEvent.Reloading(config));
            }
        }
    }

    /**
     * Each setup event goes to the mods one after another on the calling thread, while Forge
     * dispatches these events to mods in parallel. Enqueued work then runs afterwards with each
     * mod set active, as it does in Forge.
     */
    private static void dispatchSetup(Supplier<? extends ParallelDispatchEvent> factory) {
        List<Map.Entry<ModContainer, ParallelDispatchEvent>> fired = new ArrayList<>();
        for (ModContainer c : MODS) {
            ParallelDispatchEvent event = factory.get();
            post(c, event);
            fired.add(Map.entry(c, event));
        }
        for (Map.Entry<ModContainer, ParallelDispatchEvent> e : fired) {
            ModLoadingContext.get().setActiveContainer(e.getKey());
            try {
                e.getValue().runEnqueuedWork();
            } finally {
                ModLoadingContext.get().setActiveContainer(null);
            }
        }
    }

    private static void postToMods(Supplier<? extends Event> factory) {
        for (ModContainer c : MODS) post(c, factory.get());
    }

    /** Posts on the mod's bus with the mod as the active one (so ModLoadingContext calls land on it). */
    public static void post(ModContainer container, Event event) {
        ModLoadingContext.get().setActiveContainer(container);
        try {
            container.getEventBus().post(event);
        } finally {
            ModLoadingContext.get().setActiveContainer(null);
        }
    }

    private static void callStatic(String className, String method) {
        try {
            Class.forName(className).getMethod(method).invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Calling " + className + "." + method, e);
        }
    }
}
