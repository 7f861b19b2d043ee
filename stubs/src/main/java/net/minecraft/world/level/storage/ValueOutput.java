// Stand-in for Minecraft's ValueOutput: saved values in a plain map.
package net.minecraft.world.level.storage;

import java.util.*;

/**
 * All values sit in one flat map in insertion order; a repeated key overwrites, and toInput reads
 * that map.
 */
public class ValueOutput {
    public final Map<String, Object> values = new LinkedHashMap<>();

    public void putBoolean(String key, boolean v) { values.put(key, v); }
    public void putInt(String key, int v) { values.put(key, v); }
    public void putFloat(String key, float v) { values.put(key, v); }
    public void putDouble(String key, double v) { values.put(key, v); }
    public void putString(String key, String v) { values.put(key, v); }

    public ValueInput toInput() { return new ValueInput(values); }
}
