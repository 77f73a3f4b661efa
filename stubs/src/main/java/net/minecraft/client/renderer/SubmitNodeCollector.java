// Stands in for the game's SubmitNodeCollector.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.fabricmc.fabric.api.client.renderer.v1.mesh.Mesh;

public interface SubmitNodeCollector {
    void submitBlockModel(PoseStack poseStack, Mesh mesh, int light, int overlay, int outlineColor);
}
