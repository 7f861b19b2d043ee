// Stand-in for Minecraft's client: the entity render dispatcher and the client start.
package net.minecraft.client;

import java.util.*;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.world.entity.EntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.renderstate.RegisterRenderStateModifiersEvent;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    private EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();

    public static Minecraft getInstance() { return INSTANCE; }

    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }

    /** After common setup: fires the renderer, layer and render-state-modifier events on the mod bus. */
    public static void startClient(IEventBus modBus) {
        EntityRenderDispatcher dispatcher = new EntityRenderDispatcher();
        Map<EntityType<?>, EntityRendererProvider<?>> providers = new HashMap<>();
        modBus.post(new EntityRenderersEvent.RegisterRenderers(providers));
        dispatcher.createRenderers(providers);
        modBus.post(new EntityRenderersEvent.AddLayers(dispatcher.getPlayerRenderers()));
        modBus.post(new RegisterRenderStateModifiersEvent(dispatcher.avatarModifiers));
        INSTANCE.entityRenderDispatcher = dispatcher;
    }
}
