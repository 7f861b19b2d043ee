// Stand-in for Minecraft's client: its entity render dispatcher, and the client start that fills it from the mod bus.
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.EntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.renderstate.RegisterRenderStateModifiersEvent;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    private EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();

    public static Minecraft getInstance() { return INSTANCE; }

    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }

    /** Client start, after common setup: fires RegisterRenderers, AddLayers and RegisterRenderStateModifiers on the mod bus. */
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
