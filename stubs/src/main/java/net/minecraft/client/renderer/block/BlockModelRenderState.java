// Stands in for the game's BlockModelRenderState: the model parts and mesh resolved for one block.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.renderer.v1.Renderer;
import net.fabricmc.fabric.api.client.renderer.v1.mesh.Mesh;
import net.fabricmc.fabric.api.client.renderer.v1.mesh.QuadEmitter;
import net.fabricmc.fabric.api.client.renderer.v1.mesh.QuadView;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;

public class BlockModelRenderState {
    final List<BlockStateModelPart> modelParts = new ArrayList<>();
    private final Matrix4f transformation = new Matrix4f();
    private Mesh mesh;

    public void clear() {
        modelParts.clear();
        mesh = null;
    }

    // Each call starts a new mesh, so a mesh already submitted never changes.
    public QuadEmitter setupMesh(Matrix4fc transformation, boolean hasTranslucency) {
        this.transformation.set(transformation);
        List<QuadView> quads = new ArrayList<>();
        mesh = new Mesh(quads);
        return Renderer.get().quadEmitter(quad -> quads.add(new QuadEmitter(null).copyFrom(quad)));
    }

    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, int overlay, int outlineColor) {
        if (mesh == null) return;
        poseStack.pushPose();
        poseStack.last().pose().mul(transformation);
        collector.submitBlockModel(poseStack, mesh, light, overlay, outlineColor);
        poseStack.popPose();
    }
}
