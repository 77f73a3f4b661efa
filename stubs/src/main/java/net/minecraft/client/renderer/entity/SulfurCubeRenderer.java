// Stands in for the game's SulfurCubeRenderer: draws the body block inside the cube.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.BlockModelResolver;
import net.minecraft.client.renderer.entity.state.SulfurCubeRenderState;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;
import net.minecraft.world.level.block.Block;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;

public class SulfurCubeRenderer {
    // Centres the block on the cube's y and z axes; x stays 0 to 1.
    public static final Matrix4fc BLOCK_DISPLAY_CONTEXT = new Matrix4f().translation(0.0F, -0.5F, -0.5F);
    private final BlockModelResolver blockModelResolver;

    public SulfurCubeRenderer(ModelManager modelManager) { blockModelResolver = new BlockModelResolver(modelManager); }

    public void extractRenderState(SulfurCube cube, SulfurCubeRenderState state, float partialTick) {
        blockModelResolver.update(state.containedBlock, Block.byItem(cube.getBodyArmorItem().getItem()).defaultBlockState(), BLOCK_DISPLAY_CONTEXT);
    }

    public void submit(SulfurCubeRenderState state, PoseStack poseStack, SubmitNodeCollector collector) {
        state.containedBlock.submit(poseStack, collector, 0xF000F0, 0, 0);
    }
}
