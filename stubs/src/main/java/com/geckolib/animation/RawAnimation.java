// Stand-in for GeckoLib's RawAnimation: a sequence of named animations.
package com.geckolib.animation;

import com.geckolib.animation.object.LoopType;
import java.util.*;

public class RawAnimation {
    private final List<String> stages = new ArrayList<>();

    public static RawAnimation begin() { return new RawAnimation(); }
    public RawAnimation thenLoop(String animation) { return then(animation, LoopType.LOOP); }

    /**
     * loopType is dropped in this stub; GeckoLib keeps it with each stage.
     */
    public RawAnimation then(String animation, LoopType loopType) {
        stages.add(animation);
        return this;
    }

    public String firstName() { return stages.isEmpty() ? null : stages.getFirst(); }
}
