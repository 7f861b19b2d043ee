// Stand-in for GeckoLib's AnimatableManager: the controllers of one animatable and their tick.
package com.geckolib.animatable.manager;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.state.AnimationTest;
import java.util.*;
import net.minecraft.world.entity.LivingEntity;

public class AnimatableManager<T extends GeoEntity> {
    private final T animatable;
    private final Map<String, AnimationController<T>> controllers = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public AnimatableManager(T animatable) {
        this.animatable = animatable;
        ControllerRegistrar registrar = new ControllerRegistrar();
        animatable.registerControllers(registrar);
        for (AnimationController<?> c : registrar.added) controllers.put(c.getName(), (AnimationController<T>) c);
    }

    public AnimationController<T> getController(String name) { return controllers.get(name); }

    /** Asks each controller's handler; moving when the walk animation runs. */
    public void tickAnimations(float partialTick) {
        // partialTick goes unused here, so no animation time passes; GeckoLib advances each
        // controller's playback by elapsed time.
        boolean moving = animatable instanceof LivingEntity e && Math.abs(e.walkAnimation.speed()) > 0.015F;
        for (AnimationController<T> c : controllers.values()) c.process(new AnimationTest<>(c, moving));
    }

    public static class ControllerRegistrar {
        private final List<AnimationController<?>> added = new ArrayList<>();

        public ControllerRegistrar add(AnimationController<?>... controllers) {
            added.addAll(List.of(controllers));
            return this;
        }
    }
}
