// Stand-in for GeckoLib's AnimatableInstanceCache: holds the manager, built on first use.
package com.geckolib.animatable.instance;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.manager.AnimatableManager;

public class AnimatableInstanceCache {
    private final GeoEntity animatable;
    private AnimatableManager<?> manager;

    public AnimatableInstanceCache(GeoEntity animatable) { this.animatable = animatable; }

    public AnimatableManager<?> getManager() {
        if (manager == null) manager = new AnimatableManager<>(animatable);
        return manager;
    }
}
