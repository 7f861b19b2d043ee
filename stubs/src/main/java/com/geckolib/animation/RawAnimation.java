// Stand-in for GeckoLib's RawAnimation: a named sequence of animation stages.
package com.geckolib.animation;

import com.geckolib.animation.object.LoopType;

import java.util.ArrayList;
import java.util.List;

public class RawAnimation {
    public record Stage(String animation, LoopType loopType) {}

    private final List<Stage> stages = new ArrayList<>();

    public static RawAnimation begin() { return new RawAnimation(); }

    public RawAnimation thenLoop(String animation) { return then(animation, LoopType.LOOP); }

    public RawAnimation then(String animation, LoopType loopType) {
        stages.add(new Stage(animation, loopType));
        return this;
    }

    public List<Stage> getStages() { return stages; }
    public String firstName() { return stages.isEmpty() ? null : stages.getFirst().animation(); }
}
