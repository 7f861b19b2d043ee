// Stand-in for GeckoLib's GeoEntityRenderer: ticks the animations, renders the model's bones.
package com.geckolib.renderer;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.renderer.base.*;
import com.google.gson.*;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.client.renderer.entity.state.*;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.*;
import org.jspecify.annotations.Nullable;

public class GeoEntityRenderer<T extends Entity & GeoEntity, R extends EntityRenderState & GeoRenderState> extends EntityRenderer<T, R> {
    private static final class State extends LivingEntityRenderState implements GeoRenderState {}

    private final EntityType<? extends T> entityType;
    private float scale = 1.0F;
    private @Nullable List<BoneSnapshot> modelBones;

    public GeoEntityRenderer(EntityRendererProvider.Context context, EntityType<? extends T> entityType) {
        super(context);
        this.entityType = entityType;
    }

    public GeoEntityRenderer<T, R> withScale(float scale) {
        this.scale = scale;
        return this;
    }

    @SuppressWarnings("unchecked")
    @Override public R createRenderState() { return (R) new State(); }

    /** Fills the state and runs the animation tick. */
    @Override
    public void extractRenderState(T entity, R state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        entity.getAnimatableInstanceCache().getManager().tickAnimations(partialTick);
    }

    /** Faces the body, scales, snapshots the model's bones, lets them be adjusted, submits. */
    @Override
    public void submit(R state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        RenderPassInfo<R> info = new RenderPassInfo<>(state, poseStack);
        poseStack.pushPose();
        if (state instanceof LivingEntityRenderState living) poseStack.mulPose(Axis.YP.rotationDegrees(180.0F - living.bodyRot));
        scaleModelForRender(info, scale, scale);
        BoneSnapshots snapshots = new BoneSnapshots();
        for (BoneSnapshot b : modelBones()) snapshots.add(new BoneSnapshot(b.getName(), b.getRotX(), b.getRotY(), b.getRotZ()));
        adjustModelBonesForRender(info, snapshots);
        collector.submitModel(state, poseStack, snapshots);
        poseStack.popPose();
    }

    public void scaleModelForRender(RenderPassInfo<R> renderInfo, float widthScale, float heightScale) {
        renderInfo.poseStack().scale(widthScale, heightScale, widthScale);
    }

    /** No keyframes here: the bones keep their rest rotation. */
    public void adjustModelBonesForRender(RenderPassInfo<R> renderInfo, BoneSnapshots snapshots) {}

    /** The bones of assets/<ns>/geckolib/models/entity/<name>.geo.json. */
    private List<BoneSnapshot> modelBones() {
        if (modelBones != null) return modelBones;
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(entityType);
        String path = "assets/" + id.getNamespace() + "/geckolib/models/entity/" + id.getPath() + ".geo.json";
        // The model is read straight off the classpath once and then cached, whereas GeckoLib
        // loads models through the game's resource reload, so resource packs can replace them.
        try (InputStream in = GeoEntityRenderer.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new IllegalStateException("Missing GeckoLib model " + path);
            JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            List<BoneSnapshot> bones = new ArrayList<>();
            for (JsonElement geometry : root.getAsJsonArray("minecraft:geometry")) {
                for (JsonElement e : geometry.getAsJsonObject().getAsJsonArray("bones")) {
                    JsonObject bone = e.getAsJsonObject();
                    JsonArray rot = bone.getAsJsonArray("rotation");
                    // Only each bone's name and rest rotation are kept; pivots, parents and cubes
                    // in the file are dropped.
                    bones.add(new BoneSnapshot(bone.get("name").getAsString(), rad(rot, 0), rad(rot, 1), rad(rot, 2)));
                }
            }
            return modelBones = bones;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static float rad(@Nullable JsonArray rot, int i) { return rot == null ? 0.0F : rot.get(i).getAsFloat() * Mth.DEG_TO_RAD; }
}
