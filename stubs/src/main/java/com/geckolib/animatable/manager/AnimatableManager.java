// Stand-in for GeckoLib's AnimatableManager: the controllers of one animatable and their tick.
package com.geckolib.animatable.manager;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.state.AnimationTest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

    public Collection<AnimationController<T>> getControllers() { return controllers.values(); }

    /** The animation tick: asks each controller's handler; moving when the walk animation runs. */
    public void tickAnimations(float partialTick) {
        boolean moving = animatable instanceof LivingEntity e && Math.abs(e.walkAnimation.speed()) > 0.015F;
        for (AnimationController<T> c : controllers.values()) c.process(new AnimationTest<>(animatable, c, moving, partialTick));
    }

    public static class ControllerRegistrar {
        private final List<AnimationController<?>> added = new ArrayList<>();

        public ControllerRegistrar add(AnimationController<?>... controllers) {
            added.addAll(List.of(controllers));
            return this;
        }
    }
}
