// Stand-in for Minecraft's Component: a translation key or literal text.
package net.minecraft.network.chat;

public record Component(String key, boolean literal) {
    public static Component translatable(String key) { return new Component(key, false); }
    public static Component literal(String text) { return new Component(text, true); }
    public String getString() { return key; }
}
