// Stand-in for Minecraft's TagKey: members read from data/<ns>/tags/<registry>/<path>.json.
package net.minecraft.tags;

import com.google.gson.*;
import java.io.*;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;
import net.minecraft.resources.*;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, Identifier location) {
    private static final Map<TagKey<?>, Set<Identifier>> CACHE = new ConcurrentHashMap<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier location) {
        return new TagKey<>(registry, location);
    }

    public boolean contains(Identifier id) { return members().contains(id); }

    /** Every id in the tag's files; empty when none defines it. */
    public Set<Identifier> members() { return CACHE.computeIfAbsent(this, TagKey::read); }

    private static Set<Identifier> read(TagKey<?> tag) {
        Set<Identifier> out = new LinkedHashSet<>();
        String file = "data/" + tag.location.getNamespace() + "/tags/" + tag.registry.location().getPath() + "/" + tag.location.getPath() + ".json";
        try {
            for (URL url : Collections.list(TagKey.class.getClassLoader().getResources(file))) {
                try (var in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    // Entries are read as plain ids. Unlike Minecraft's tag loader, this neither
                    // expands #tag references nor reads object entries with a required flag.
                    for (JsonElement e : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("values")) out.add(Identifier.parse(e.getAsString()));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Collections.unmodifiableSet(out);
    }
}
