// Stand-in for Minecraft's Holder: a value with its registry, for tag checks.
package net.minecraft.core;

import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();
    boolean is(TagKey<T> tag);

    /** A value outside any registry: in no tag. */
    record Direct<T>(T value) implements Holder<T> {
        @Override public boolean is(TagKey<T> tag) { return false; }
    }

    record Reference<T>(Registry<T> registry, T value) implements Holder<T> {
        @Override public boolean is(TagKey<T> tag) {
            var id = registry.getKey(value);
            return id != null && tag.contains(id);
        }
    }
}
