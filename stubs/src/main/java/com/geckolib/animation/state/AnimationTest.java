// Stand-in for GeckoLib's AnimationTest: what a controller's handler is asked with each tick.
package com.geckolib.animation.state;

import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.PlayState;

public class AnimationTest<T> {
    private final T animatable;
    private final AnimationController<T> controller;
    private final boolean moving;
    private final float partialTick;

    public AnimationTest(T animatable, AnimationController<T> controller, boolean moving, float partialTick) {
        this.animatable = animatable;
        this.controller = controller;
        this.moving = moving;
        this.partialTick = partialTick;
    }

    public T getAnimatable() { return animatable; }
    public AnimationController<T> getController() { return controller; }
    public boolean isMoving() { return moving; }
    public float getPartialTick() { return partialTick; }
    public void setControllerSpeed(float speed) { controller.setAnimationSpeed(speed); }

    public PlayState setAndContinue(RawAnimation animation) {
        controller.setAnimation(animation);
        return PlayState.CONTINUE;
    }
}
