package dev.savannah.registry;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Sound events for the savannah species. Each event is registered at the resource path
 * {@code savannah:entity.<mob>.<slot>}.
 *
 * <p>Slots per species:
 * <ul>
 *   <li>{@code ambient}, {@code hurt}, {@code death} — every species</li>
 *   <li>{@code roar} — lion, lioness</li>
 *   <li>{@code lament} — lion</li>
 *   <li>{@code laugh} — hyena</li>
 *   <li>{@code trumpet} — elephant</li>
 *   <li>{@code bite}, {@code hiss} — crocodile</li>
 * </ul>
 */
public final class ModSounds {
    private ModSounds() {
    }

    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, "savannah");

    /**
     * Keyed by the full path, for example "entity.lion.roar". LinkedHashMap keeps definition
     * order. It must be declared above the static block, which fills it.
     */
    private static final Map<String, DeferredHolder<SoundEvent, SoundEvent>> BY_ID = new LinkedHashMap<>();

    static {
        // The same path is used for the registry name and the sound id, for example
        // "entity.hyena.laugh" becomes savannah:entity.hyena.laugh.
        define("gazelle", "ambient", "hurt", "death");
        define("lion", "ambient", "hurt", "death", "roar", "lament");
        define("lioness", "ambient", "hurt", "death", "roar");
        define("wildebeest", "ambient", "hurt", "death");
        define("hyena", "ambient", "hurt", "death", "laugh");
        define("elephant", "ambient", "hurt", "death", "trumpet");
        define("crocodile", "ambient", "hurt", "death", "bite", "hiss");
        define("cheetah", "ambient", "hurt", "death");
        define("vulture", "ambient", "hurt", "death");
    }

    private static void define(String mob, String... suffixes) {
        for (String suffix : suffixes) {
            String path = "entity." + mob + "." + suffix;
            BY_ID.put(path, SOUNDS.register(path,
                    () -> SoundEvent.createVariableRangeEvent(
                            Identifier.fromNamespaceAndPath("savannah", path))));
        }
    }

    /** Look up a sound event by mob + slot; {@code null} when no such sound was defined. */
    public static DeferredHolder<SoundEvent, SoundEvent> event(String mob, String suffix) {
        // There is no fallback. An unknown mob or slot, such as roar for the gazelle, returns
        // null. The slot helpers below can return null too, for a mob name that was never defined.
        return BY_ID.get("entity." + mob + "." + suffix);
    }

    // -- Common slot helpers --------------------------------------------------

    public static DeferredHolder<SoundEvent, SoundEvent> ambient(String mob) {
        return event(mob, "ambient");
    }

    public static DeferredHolder<SoundEvent, SoundEvent> hurt(String mob) {
        return event(mob, "hurt");
    }

    public static DeferredHolder<SoundEvent, SoundEvent> death(String mob) {
        return event(mob, "death");
    }

    public static void register(IEventBus modBus) {
        SOUNDS.register(modBus);
    }
}
