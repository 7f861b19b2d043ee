// Stand-in for Minecraft's SubmitNodeCollector: keeps every model submitted for drawing, where a run can read it.
package net.minecraft.client.renderer;

import com.geckolib.renderer.base.BoneSnapshots;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import org.joml.Matrix4f;
import org.jspecify.annotations.Nullable;

public class SubmitNodeCollector {
    /** One model handed over: its state, the pose it is drawn at, and its bones (null for a plain model). */
    public record Node(EntityRenderState state, Matrix4f pose, @Nullable BoneSnapshots bones) {}

    public final List<Node> nodes = new ArrayList<>();

    public void submitModel(EntityRenderState state, PoseStack poseStack, @Nullable BoneSnapshots bones) {
        nodes.add(new Node(state, new Matrix4f(poseStack.last()), bones));
    }
}
