// Stand-in for FML's loader: finds @Mod classes, gives each mod a real mod bus, and fires the loading events in order.
package net.neoforged.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.Bootstrap;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.jspecify.annotations.Nullable;

public final class ModLoader {
    private ModLoader() {}

    private static final byte[] MOD_DESCRIPTOR = "Lnet/neoforged/fml/common/Mod;".getBytes(StandardCharsets.UTF_8);
    private static final Map<String, ModContainer> MODS = new LinkedHashMap<>();
    private static final List<Object> INSTANCES = new ArrayList<>();
    private static @Nullable Dist dist;

    /** Loads every mod on the classpath for the side; a second call does nothing. */
    public static synchronized void load(Dist side) {
        if (dist != null) return;
        dist = side;
        // The bus logs through log4j-api; without log4j-core, use its simple logger quietly.
        if (System.getProperty("log4j2.loggerContextFactory") == null) {
            System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        }
        Bootstrap.bootStrap();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<Class<?>> modClasses = findModClasses(loader);
        // Common entry points first, then side-only ones.
        modClasses.sort(Comparator.comparing((Class<?> c) -> c.getAnnotation(Mod.class).dist().length < Dist.values().length)
                .thenComparing(Class::getName));
        for (Class<?> c : modClasses) {
            Mod mod = c.getAnnotation(Mod.class);
            if (!Arrays.asList(mod.dist()).contains(side)) continue;
            ModContainer container = MODS.computeIfAbsent(mod.value(), id -> new ModContainer(id, BusBuilder.builder().build()));
            INSTANCES.add(construct(c, container));
        }
        for (Registry<?> registry : BuiltInRegistries.ALL) post(new RegisterEvent(registry.key(), registry));
        post(new EntityAttributeCreationEvent());
        post(new RegisterSpawnPlacementsEvent());
        post(new FMLCommonSetupEvent());
        if (side == Dist.CLIENT) {
            for (ModContainer mod : MODS.values()) net.minecraft.client.Minecraft.startClient(mod.getEventBus());
        }
    }

    public static boolean isLoaded() { return dist != null; }
    public static @Nullable Dist getDist() { return dist; }
    public static Collection<ModContainer> getMods() { return Collections.unmodifiableCollection(MODS.values()); }
    public static @Nullable ModContainer getMod(String modId) { return MODS.get(modId); }
    /** The constructed @Mod instances, in construction order. */
    public static List<Object> getModInstances() { return Collections.unmodifiableList(INSTANCES); }

    private static void post(Event event) {
        for (ModContainer mod : MODS.values()) mod.getEventBus().post(event);
    }

    private static Object construct(Class<?> c, ModContainer container) {
        try {
            for (Constructor<?> ctor : c.getDeclaredConstructors()) {
                Class<?>[] p = ctor.getParameterTypes();
                Object[] args = new Object[p.length];
                boolean fits = true;
                for (int i = 0; i < p.length && fits; i++) {
                    if (p[i] == IEventBus.class) args[i] = container.getEventBus();
                    else if (p[i] == ModContainer.class) args[i] = container;
                    else if (p[i] == Dist.class) args[i] = dist;
                    else fits = false;
                }
                if (fits) {
                    ctor.setAccessible(true);
                    return ctor.newInstance(args);
                }
            }
            throw new IllegalStateException("No usable constructor on @Mod class " + c.getName());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod " + c.getName(), e.getCause() != null ? e.getCause() : e);
        }
    }

    /** @Mod classes under the classpath roots that hold a META-INF/neoforge.mods.toml, found without initialising them. */
    private static List<Class<?>> findModClasses(ClassLoader loader) {
        List<Class<?>> out = new ArrayList<>();
        try {
            for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
                String s = url.toString();
                Path root = s.startsWith("jar:")
                        ? FileSystems.newFileSystem(URI.create(s.substring(0, s.indexOf("!/") + 2)), Map.of()).getPath("/")
                        : Path.of(url.toURI()).getParent().getParent();
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                        if (!contains(Files.readAllBytes(f), MOD_DESCRIPTOR)) continue;
                        String name = root.relativize(f).toString().replace('/', '.').replace('\\', '.');
                        Class<?> c = Class.forName(name.substring(0, name.length() - 6), false, loader);
                        if (c.isAnnotationPresent(Mod.class)) out.add(c);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException | java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    private static boolean contains(byte[] data, byte[] needle) {
        outer:
        for (int i = 0; i + needle.length <= data.length; i++) {
            for (int j = 0; j < needle.length; j++) if (data[i + j] != needle[j]) continue outer;
            return true;
        }
        return false;
    }
}
