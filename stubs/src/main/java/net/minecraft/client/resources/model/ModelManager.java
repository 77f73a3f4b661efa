// Stands in for the game's ModelManager: every block state but air bakes to a unit cube, one quad a face; a grass block's sides carry an overlay quad too.
package net.minecraft.client.resources.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.builders.UVPair;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;

public class ModelManager {
    private final Map<BlockState, BlockStateModelPart> models = new HashMap<>();

    public BlockStateModelPart getModel(BlockState state) {
        return state.block() == Blocks.AIR ? null : models.computeIfAbsent(state, ModelManager::bake);
    }

    private static BlockStateModelPart bake(BlockState state) {
        Material.Baked material = new Material.Baked(state.toString());
        List<BakedQuad> quads = new ArrayList<>();
        for (Direction face : Direction.values()) {
            // DOWN and UP lie across y, NORTH and SOUTH across z, WEST and EAST across x.
            int axis = new int[] {1, 2, 0}[face.ordinal() / 2];
            Vector3f[] corners = new Vector3f[4];
            long[] uvs = new long[4];
            for (int i = 0; i < 4; i++) {
                // Wound counter-clockwise seen from outside, so the face normal points out.
                float u = (i == 1 || i == 2) == (face.ordinal() % 2 == 1) ? 1.0F : 0.0F;
                float v = i >= 2 ? 1.0F : 0.0F;
                float[] position = new float[3];
                position[axis] = face.ordinal() % 2;
                position[(axis + 1) % 3] = u;
                position[(axis + 2) % 3] = v;
                corners[i] = new Vector3f(position[0], position[1], position[2]);
                uvs[i] = UVPair.pack(u, v);
            }
            quads.add(new BakedQuad(corners[0], corners[1], corners[2], corners[3], uvs[0], uvs[1], uvs[2], uvs[3], face, material));
            if (state.block() == Blocks.GRASS_BLOCK && face.ordinal() >= 2) quads.add(quads.getLast());
        }
        return new CubePart(quads, material);
    }

    private record CubePart(List<BakedQuad> quads, Material.Baked particleMaterial) implements BlockStateModelPart {
        @Override public List<BakedQuad> getQuads(Direction direction) { return quads.stream().filter(quad -> quad.direction() == direction).toList(); }
        @Override public boolean useAmbientOcclusion() { return true; }
        @Override public int materialFlags() { return 0; }
    }
}
