// Stand-in for NeoForge's EntityRenderersEvent (mod bus, client): renderers and player layers.
package net.neoforged.neoforge.client.event;

import java.util.*;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.PlayerModelType;
import net.neoforged.bus.api.Event;
import org.jspecify.annotations.Nullable;

/**
 * Both events only write into or read from maps handed in by whoever fires them, so a second
 * renderer for one type replaces the first.
 */
public abstract class EntityRenderersEvent extends Event {
    public static class RegisterRenderers extends EntityRenderersEvent {
        private final Map<EntityType<?>, EntityRendererProvider<?>> providers;

        public RegisterRenderers(Map<EntityType<?>, EntityRendererProvider<?>> providers) { this.providers = providers; }

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
            providers.put(type, provider);
        }
    }

    public static class AddLayers extends EntityRenderersEvent {
        private final Map<PlayerModelType, AvatarRenderer<AbstractClientPlayer>> players;

        public AddLayers(Map<PlayerModelType, AvatarRenderer<AbstractClientPlayer>> players) { this.players = players; }

        public Set<PlayerModelType> getSkins() { return players.keySet(); }

        public @Nullable AvatarRenderer<AbstractClientPlayer> getPlayerRenderer(PlayerModelType skin) { return players.get(skin); }
    }
}
