// Stand-in for Minecraft's RenderLayerParent: a renderer that carries layers.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.EntityRenderState;

public interface RenderLayerParent<S extends EntityRenderState, M> {}
