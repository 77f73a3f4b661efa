// Stands in for the game's BlockModelResolver: fills a render state with a block state's model.
package net.minecraft.client.renderer.block;

import java.util.Arrays;

import net.fabricmc.fabric.api.client.renderer.v1.mesh.QuadEmitter;
import net.minecraft.client.model.geom.builders.UVPair;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Matrix4fc;
import org.joml.Vector3f;

public class BlockModelResolver {
    private final ModelManager modelManager;

    public BlockModelResolver(ModelManager modelManager) { this.modelManager = modelManager; }

    public void update(BlockModelRenderState state, BlockState blockState, Matrix4fc transformation) {
        state.clear();
        BlockStateModelPart part = modelManager.getModel(blockState);
        if (part == null) return;
        state.modelParts.add(part);
        QuadEmitter emitter = state.setupMesh(transformation, false);
        // Each cull face, then null, the unculled quads.
        for (Direction direction : Arrays.copyOf(Direction.values(), 7)) {
            for (BakedQuad quad : part.getQuads(direction)) {
                for (int i = 0; i < 4; i++) {
                    long uv = quad.packedUV(i);
                    emitter.pos(i, new Vector3f(quad.position(i))).uv(i, UVPair.unpackU(uv), UVPair.unpackV(uv)).color(i, -1).lightmap(i, 0);
                }
                emitter.cullFace(direction).emit();
            }
        }
    }
}
