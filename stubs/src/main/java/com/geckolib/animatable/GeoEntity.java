// Stand-in for GeckoLib's GeoEntity: an animatable entity with controllers.
package com.geckolib.animatable;

import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;

public interface GeoEntity {
    void registerControllers(AnimatableManager.ControllerRegistrar controllers);

    AnimatableInstanceCache getAnimatableInstanceCache();

    /**
     * Triggers locally; GeckoLib's version, on a server, sends the trigger to clients instead.
     */
    default void triggerAnim(String controller, String anim) {
        AnimatableInstanceCache cache = getAnimatableInstanceCache();
        AnimationController<?> c = cache == null ? null : cache.getManager().getController(controller);
        if (c != null) c.tryTriggerAnimation(anim);
    }
}
