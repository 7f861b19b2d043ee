// Stand-in for GeckoLib's AnimationController: a handler-driven animation plus triggerable one-shots.
package com.geckolib.animation;

import com.geckolib.animation.object.PlayState;
import com.geckolib.animation.state.AnimationTest;

import java.util.HashMap;
import java.util.Map;

import org.jspecify.annotations.Nullable;

public class AnimationController<T> {
    private final String name;
    private final int transitionTicks;
    private final StateHandler<T> handler;
    private final Map<String, RawAnimation> triggerable = new HashMap<>();
    private @Nullable RawAnimation current;
    private @Nullable String triggered;
    private float speed = 1.0F;

    public AnimationController(String name, int transitionTicks, StateHandler<T> handler) {
        this.name = name;
        this.transitionTicks = transitionTicks;
        this.handler = handler;
    }

    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        triggerable.put(name, animation);
        return this;
    }

    /** Starts the named one-shot; false (and nothing) for an unknown name. */
    public boolean tryTriggerAnimation(String anim) {
        if (!triggerable.containsKey(anim)) return false;
        triggered = anim;
        return true;
    }

    /** One tick: the handler picks the animation; a triggered one-shot plays over it. */
    public PlayState process(AnimationTest<T> test) {
        current = null;
        PlayState state = handler.handle(test);
        if (triggered != null) current = triggerable.get(triggered);
        else if (state == PlayState.STOP) current = null;
        return state;
    }

    public void setAnimation(RawAnimation animation) { current = animation; }
    public void setAnimationSpeed(float speed) { this.speed = speed; }

    public String getName() { return name; }
    public int getTransitionTicks() { return transitionTicks; }
    public float getAnimationSpeed() { return speed; }
    public @Nullable RawAnimation getCurrentAnimation() { return current; }
    /** The name of the animation playing after the last tick, or null. */
    public @Nullable String getCurrentAnimationName() { return current == null ? null : current.firstName(); }
    /** The name of the last triggered one-shot, or null. */
    public @Nullable String getTriggeredAnimation() { return triggered; }

    @FunctionalInterface
    public interface StateHandler<A> {
        PlayState handle(AnimationTest<A> test);
    }
}
