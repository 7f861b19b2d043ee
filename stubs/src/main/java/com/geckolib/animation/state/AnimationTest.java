// Stand-in for GeckoLib's AnimationTest: what a controller's handler is asked with each tick.
package com.geckolib.animation.state;

import com.geckolib.animation.*;
import com.geckolib.animation.object.PlayState;

public class AnimationTest<T> {
    private final AnimationController<T> controller;
    private final boolean moving;

    public AnimationTest(AnimationController<T> controller, boolean moving) {
        this.controller = controller;
        this.moving = moving;
    }

    public boolean isMoving() { return moving; }
    /**
     * Does nothing here; GeckoLib sets the controller's playback speed.
     */
    public void setControllerSpeed(float speed) {}

    public PlayState setAndContinue(RawAnimation animation) {
        controller.setAnimation(animation);
        return PlayState.CONTINUE;
    }
}
