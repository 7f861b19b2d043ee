// Stand-in for NeoForge's RegisterRenderStateModifiersEvent (mod bus, client).
package net.neoforged.neoforge.client.renderstate;

import java.util.List;
import net.neoforged.bus.api.Event;

/**
 * Modifiers go into the list given to the constructor, in call order.
 */
public class RegisterRenderStateModifiersEvent extends Event {
    private final List<AvatarRenderStateModifier> avatarModifiers;

    public RegisterRenderStateModifiersEvent(List<AvatarRenderStateModifier> avatarModifiers) { this.avatarModifiers = avatarModifiers; }

    public void registerAvatarEntityModifier(AvatarRenderStateModifier modifier) { avatarModifiers.add(modifier); }
}
