// Stand-in for GeckoLib's RenderPassInfo: one render pass's state and pose.
package com.geckolib.renderer.base;

import com.mojang.blaze3d.vertex.PoseStack;

public record RenderPassInfo<R>(R renderState, PoseStack poseStack) {}
