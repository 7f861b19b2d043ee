// Stand-in for Minecraft's ValueInput: reads saved values from a plain map.
package net.minecraft.world.level.storage;

import java.util.*;

public class ValueInput {
    private final Map<String, Object> values;

    public ValueInput(Map<String, Object> values) { this.values = Map.copyOf(values); }

    public boolean getBooleanOr(String key, boolean fallback) { return values.get(key) instanceof Boolean b ? b : fallback; }
    /**
     * A different number type gives the fallback here; Minecraft's NBT input converts between
     * number types.
     */
    public int getIntOr(String key, int fallback) { return values.get(key) instanceof Integer i ? i : fallback; }
    public float getFloatOr(String key, float fallback) { return values.get(key) instanceof Float f ? f : fallback; }
    public double getDoubleOr(String key, double fallback) { return values.get(key) instanceof Double d ? d : fallback; }
    public Optional<String> getString(String key) { return values.get(key) instanceof String s ? Optional.of(s) : Optional.empty(); }
}
