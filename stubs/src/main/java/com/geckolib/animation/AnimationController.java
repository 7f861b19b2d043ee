// Stand-in for GeckoLib's AnimationController: a handler-driven animation plus triggerable one-shots.
package com.geckolib.animation;

import com.geckolib.animation.object.PlayState;
import com.geckolib.animation.state.AnimationTest;
import java.util.*;
import org.jspecify.annotations.Nullable;

public class AnimationController<T> {
    private final String name;
    private final StateHandler<T> handler;
    private final Map<String, RawAnimation> triggerable = new HashMap<>();
    private @Nullable RawAnimation current;
    private @Nullable String triggered;

    /**
     * transitionTicks is ignored in this stub; GeckoLib blends between animations over that many
     * ticks.
     */
    public AnimationController(String name, int transitionTicks, StateHandler<T> handler) {
        this.name = name;
        this.handler = handler;
    }

    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        triggerable.put(name, animation);
        return this;
    }

    /** Starts the named one-shot; false for an unknown name. */
    public boolean tryTriggerAnimation(String anim) {
        if (!triggerable.containsKey(anim)) return false;
        triggered = anim;
        return true;
    }

    /** One tick: the handler picks the animation; a triggered one-shot plays over it. */
    public void process(AnimationTest<T> test) {
        current = null;
        PlayState state = handler.handle(test);
        // A triggered one-shot stays current for good here, while GeckoLib drops it once it
        // finishes playing.
        if (triggered != null) current = triggerable.get(triggered);
        else if (state == PlayState.STOP) current = null;
    }

    public void setAnimation(RawAnimation animation) { current = animation; }
    public String getName() { return name; }
    public @Nullable String getCurrentAnimationName() { return current == null ? null : current.firstName(); }
    public @Nullable String getTriggeredAnimation() { return triggered; }

    @FunctionalInterface
    public interface StateHandler<A> {
        PlayState handle(AnimationTest<A> test);
    }
}
