// Stand-in for Minecraft's SubmitNodeCollector: keeps every submitted model for a run to read.
package net.minecraft.client.renderer;

import com.geckolib.renderer.base.BoneSnapshots;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.*;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import org.joml.Matrix4f;
import org.jspecify.annotations.Nullable;

public class SubmitNodeCollector {
    /** bones: null for a plain model. */
    public record Node(EntityRenderState state, Matrix4f pose, @Nullable BoneSnapshots bones) {}

    public final List<Node> nodes = new ArrayList<>();

    public void submitModel(EntityRenderState state, PoseStack poseStack, @Nullable BoneSnapshots bones) {
        nodes.add(new Node(state, new Matrix4f(poseStack.last()), bones));
    }
}
