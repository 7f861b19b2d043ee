/*
 * Client-only setup. The constructor subscribes three handlers to the mod bus. The first binds
 * each species to its renderer, with a size multiplier and head-turn limits. The second copies a
 * vulture perched on a player's shoulder into that player's render state. The third adds the layer
 * that draws that stored bird on every player model. The vulture gets its own renderer, which
 * skips birds that are perched.
 */
package dev.savannah.client;

import dev.savannah.entity.SavannahAnimal;
import dev.savannah.registry.ModEntities;

import net.minecraft.client.entity.ClientAvatarEntity;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.PlayerModelType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.renderstate.AvatarRenderStateModifier;
import net.neoforged.neoforge.client.renderstate.RegisterRenderStateModifiersEvent;

/**
 * Client-side bootstrap. Registers entity renderers and, per species, the
 * look-at-view head turn.
 */
@Mod(value = "savannah", dist = Dist.CLIENT)
public final class SavannahClient {

    /**
     * The CLIENT dist means this class is built only on the client; its id must equal
     * Savannah.MODID.
     */
    public SavannahClient(final IEventBus modBus, final ModContainer modContainer) {
        modBus.addListener(EntityRenderersEvent.RegisterRenderers.class, SavannahClient::onRegisterRenderers);
        modBus.addListener(RegisterRenderStateModifiersEvent.class, SavannahClient::onRegisterRenderStateModifiers);
        modBus.addListener(EntityRenderersEvent.AddLayers.class, SavannahClient::onAddLayers);
    }

    /**
     * Captures a vulture perched on a player's shoulder into that avatar's
     * render state, for {@link VultureOnShoulderLayer} to draw.
     */
    private static void onRegisterRenderStateModifiers(final RegisterRenderStateModifiersEvent event) {
        // This runs while the avatar's render state is being filled, so the perch data is already
        // set when VultureOnShoulderLayer.submit reads it later in the same frame.
        event.registerAvatarEntityModifier(new AvatarRenderStateModifier() {
            @Override
            public <T extends Avatar & ClientAvatarEntity> void accept(final T avatar, final AvatarRenderState renderState) {
                // extract returns without setting data when the avatar is not a player or has no
                // perched vulture, so the layer draws nothing.
                VultureOnShoulderLayer.extract(avatar, renderState);
            }
        });
    }

    /** Adds {@link VultureOnShoulderLayer} to the player-model renderers. */
    private static void onAddLayers(final EntityRenderersEvent.AddLayers event) {
        // Each player model type has its own renderer, so the layer is added to each one. Types
        // with no renderer are skipped.
        for (final PlayerModelType skin : event.getSkins()) {
            final AvatarRenderer<AbstractClientPlayer> renderer = event.getPlayerRenderer(skin);
            if (renderer != null) {
                renderer.addLayer(new VultureOnShoulderLayer(renderer));
            }
        }
    }

    /**
     * Each bind takes the size multiplier, then the head-turn limits (max yaw and max pitch, in
     * degrees) through HeadTracking.
     */
    private static void onRegisterRenderers(final EntityRenderersEvent.RegisterRenderers event) {
        bind(event, ModEntities.GAZELLE.get(), 0.85F, HeadTracking.head(55.0F, 35.0F));
        bind(event, ModEntities.WILDEBEEST.get(), 2.05F, HeadTracking.head(45.0F, 30.0F));

        // Predators / pack hunters.
        bind(event, ModEntities.LION.get(), 2.15F, "mane", HeadTracking.head(55.0F, 30.0F));
        bind(event, ModEntities.LIONESS.get(), 2.05F, HeadTracking.head(55.0F, 30.0F));
        bind(event, ModEntities.HYENA.get(), 1.67F, HeadTracking.head(55.0F, 30.0F));

        // The elephant has the largest scale and the narrowest turn limits, so its head moves
        // least.
        bind(event, ModEntities.ELEPHANT.get(), 3.6F, HeadTracking.head(20.0F, 15.0F));

        bind(event, ModEntities.CROCODILE.get(), 2.55F, HeadTracking.head(35.0F, 20.0F));

        // Cheetah: neck+head articulation.
        bind(event, ModEntities.CHEETAH.get(), 1.58F, HeadTracking.neckAndHead(0.35F, 60.0F, 35.0F));

        // Vulture: neck+head with a positive pitch sign and wider tracking limits.
        event.registerEntityRenderer(ModEntities.VULTURE.get(), ctx ->
                new VultureRenderer<>(ctx, ModEntities.VULTURE.get(), 1.0F,
                        HeadTracking.neckAndHead(0.4F, 75.0F, 40.0F).withPitchSign(1.0F)));

    }

    private static <T extends SavannahAnimal> void bind(final EntityRenderersEvent.RegisterRenderers event,
                                                        final EntityType<T> type, final float scale,
                                                        final HeadTracking headTracking) {
        // No bone is hidden for these species.
        bind(event, type, scale, null, headTracking);
    }

    private static <T extends SavannahAnimal> void bind(final EntityRenderersEvent.RegisterRenderers event,
                                                        final EntityType<T> type, final float scale,
                                                        final String babyHiddenBone, final HeadTracking headTracking) {
        // The factory runs once per renderer context and captures the species settings, so every
        // renderer built for this type shares the same scale, hidden bone and limits.
        event.registerEntityRenderer(type,
                ctx -> new SavannahAnimalRenderer<>(ctx, type, scale, babyHiddenBone, headTracking));
    }
}
