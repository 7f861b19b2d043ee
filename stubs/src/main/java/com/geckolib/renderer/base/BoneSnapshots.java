// Stand-in for GeckoLib's BoneSnapshots: the model's bones for one render pass, by name.
package com.geckolib.renderer.base;

import java.util.*;
import java.util.function.Consumer;
import org.jspecify.annotations.Nullable;

public class BoneSnapshots {
    private final Map<String, BoneSnapshot> bones = new LinkedHashMap<>();

    public void add(BoneSnapshot bone) { bones.put(bone.getName(), bone); }
    public @Nullable BoneSnapshot get(String bone) { return bones.get(bone); }

    public void ifPresent(String bone, Consumer<BoneSnapshot> action) {
        BoneSnapshot b = bones.get(bone);
        if (b != null) action.accept(b);
    }
}
