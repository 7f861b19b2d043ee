// Stand-in for FML's loader: finds @Mod classes, gives each a real mod bus, fires the loading events.
package net.neoforged.fml;

import java.io.*;
import java.lang.reflect.InvocationTargetException;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.Bootstrap;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.*;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.event.entity.*;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.jspecify.annotations.Nullable;

public final class ModLoader {
    private static final Map<String, ModContainer> MODS = new LinkedHashMap<>();
    private static @Nullable Dist dist;

    /** Loads every mod on the classpath for the side, once. */
    public static synchronized void load(Dist side) {
        if (dist != null) return;
        dist = side;
        // The bus logs through log4j-api; without log4j-core, use its simple logger quietly.
        if (System.getProperty("log4j2.loggerContextFactory") == null) {
            System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        }
        Bootstrap.bootStrap();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        // Reads mod IDs from the @Mod annotation, not from the mods.toml, which here only marks
        // the folders to scan.
        List<Class<?>> modClasses = findModClasses(loader);
        // Common entry points first, then side-only ones.
        modClasses.sort(Comparator.comparing((Class<?> c) -> c.getAnnotation(Mod.class).dist().length < Dist.values().length)
                .thenComparing(Class::getName));
        for (Class<?> c : modClasses) {
            Mod mod = c.getAnnotation(Mod.class);
            if (!Arrays.asList(mod.dist()).contains(side)) continue;
            ModContainer container = MODS.computeIfAbsent(mod.value(), id -> new ModContainer(BusBuilder.builder().build()));
            try {
                // Only an exact (IEventBus, ModContainer) constructor works here; NeoForge also
                // accepts other combinations and orders of its constructor arguments, such as
                // Dist.
                c.getConstructor(IEventBus.class, ModContainer.class).newInstance(container.getEventBus(), container);
            } catch (InvocationTargetException e) {
                throw new IllegalStateException("Failed to construct mod " + c.getName(), e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No (IEventBus, ModContainer) constructor on " + c.getName(), e);
            }
        }
        // Posts only these events, each to every mod bus in load order; NeoForge fires many more
        // lifecycle events.
        for (Registry<?> registry : BuiltInRegistries.ALL) post(new RegisterEvent(registry.key(), registry));
        post(new EntityAttributeCreationEvent());
        post(new RegisterSpawnPlacementsEvent());
        post(new FMLCommonSetupEvent());
        if (side == Dist.CLIENT) {
            for (ModContainer mod : MODS.values()) Minecraft.startClient(mod.getEventBus());
        }
    }

    private static void post(Event event) {
        for (ModContainer mod : MODS.values()) mod.getEventBus().post(event);
    }

    /** @Mod classes (not initialised) under the class folders holding a META-INF/neoforge.mods.toml. */
    private static List<Class<?>> findModClasses(ClassLoader loader) {
        List<Class<?>> out = new ArrayList<>();
        try {
            for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
                Path root = Path.of(url.toURI()).getParent().getParent();
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                        String name = root.relativize(f).toString().replace('/', '.').replace('\\', '.');
                        Class<?> c = Class.forName(name.substring(0, name.length() - 6), false, loader);
                        if (c.isAnnotationPresent(Mod.class)) out.add(c);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }
}
