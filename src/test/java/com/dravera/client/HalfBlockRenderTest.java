/*
 * Checks how a cube with two blocks is drawn. draw() runs the renderer's extract step and then its
 * submit step, collecting each submitted mesh, so the tests can compare quad counts, x extents and
 * the model material chosen for the lamp half. A lamp beside an observer is drawn lit only when a
 * tick has seen a player in the level. The last test drives ClippedBlockStateModelPart on the
 * stone model from the same ModelManager the renderer is built with, checking which half of each
 * quad stays and that its u values are cut to match.
 */
package com.dravera.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravera.SulfurCubeCombinationAccess;
import com.dravera.client.mixin.BlockModelRenderStateAccessor;
import com.mojang.blaze3d.vertex.PoseStack;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.renderer.v1.mesh.Mesh;
import net.minecraft.client.model.geom.builders.UVPair;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.entity.SulfurCubeRenderer;
import net.minecraft.client.renderer.entity.state.SulfurCubeRenderState;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class HalfBlockRenderTest {
    private final ServerLevel level = new ServerLevel();
    private final ModelManager models = new ModelManager();
    private final SulfurCubeRenderer renderer = new SulfurCubeRenderer(models);

    private SulfurCube cube(Item body, Item second) {
        SulfurCube cube = new SulfurCube(level);
        cube.setItemSlot(EquipmentSlot.BODY, new ItemStack(body, 1));
        ((SulfurCubeCombinationAccess) cube).sulfurCube$setSecondBlock(new ItemStack(second, 1));
        return cube;
    }

    /**
     * Extracts at partial tick 0 into the caller's state, then keeps only the mesh of each
     * submission, ignoring pose, light, overlay and outline. The first test reuses one state
     * object for two draws.
     */
    private List<Mesh> draw(SulfurCube cube, SulfurCubeRenderState state) {
        List<Mesh> meshes = new ArrayList<>();
        renderer.extractRenderState(cube, state, 0.0F);
        renderer.submit(state, new PoseStack(), (pose, mesh, light, overlay, outline) -> meshes.add(mesh));
        return meshes;
    }

    /**
     * Finds the smallest and largest vertex x across all quads. The start values {1, 0} assume
     * vertices inside 0 to 1, and an empty mesh gives [1.0, 0.0].
     */
    private static List<Float> xBounds(Mesh mesh) {
        float[] bounds = {1.0F, 0.0F};
        mesh.forEach(quad -> {
            for (int i = 0; i < 4; i++) {
                float x = quad.copyPos(i, null).x;
                bounds[0] = Math.min(bounds[0], x);
                bounds[1] = Math.max(bounds[1], x);
            }
        });
        return List.of(bounds[0], bounds[1]);
    }

    @Test
    void aCubeWithTwoBlocksIsDrawnAsTwoHalves() {
        SulfurCube cube = cube(Items.STONE, Items.DIRT);
        SulfurCubeRenderState state = new SulfurCubeRenderState();
        List<Mesh> halves = draw(cube, state);
        // Each half has 5 quads, not 6, because a clipped half keeps nothing on the face of the
        // side it drops, as the EAST check at the end of the clipping test shows. The two halves
        // meet at x 0.5.
        assertEquals(List.of(5, 5), halves.stream().map(Mesh::size).toList());
        assertEquals(List.of(List.of(0.0F, 0.5F), List.of(0.5F, 1.0F)), halves.stream().map(HalfBlockRenderTest::xBounds).toList());

        ((SulfurCubeCombinationAccess) cube).sulfurCube$setSecondBlock(ItemStack.EMPTY);
        // Emptying the second slot brings back one whole mesh of six quads, drawn through the same
        // state object.
        assertEquals(List.of(6), draw(cube, state).stream().map(Mesh::size).toList());
    }

    @Test
    void aLampBesideAnObserverIsDrawnLitWhileAPlayerIsNear() {
        for (boolean playerNear : new boolean[] {true, false}) {
            SulfurCube cube = cube(Items.REDSTONE_LAMP, Items.OBSERVER);
            // Clearing the level removes the previous pass's player, so the false pass has no
            // player at all.
            level.entities.clear();
            if (playerNear) level.addFreshEntity(new Player(level));
            // The tick sets the observer interaction before drawing; the lamp half is then drawn
            // with lit=true only when a player is present.
            cube.tick();
            SulfurCubeRenderState state = new SulfurCubeRenderState();
            draw(cube, state);
            var lampHalf = (BlockModelRenderStateAccessor) ((SulfurCubeRenderStateAccess) state).sulfurCube$getFirstContainedHalf();
            assertEquals(new Material.Baked("minecraft:redstone_lamp{lit=" + playerNear + "}"),
                    lampHalf.sulfurCube$getModelParts().getFirst().particleMaterial());
        }
    }

    @Test
    void aClippedPartKeepsOneHalfOfEachQuadWithItsUvsCutToMatch() {
        BlockStateModelPart cube = models.getModel(Blocks.STONE.defaultBlockState());
        // The stand-in cube has no unculled quads: this part gives its north face as the unculled list.
        BlockStateModelPart part = (BlockStateModelPart) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {BlockStateModelPart.class}, (proxy, method, args) -> method.getName().equals("getQuads")
                        ? cube.getQuads(args[0] == null ? Direction.NORTH : (Direction) args[0]) : method.invoke(cube, args));
        // For both the culled north list and the unculled list, and for both halves, the two north
        // quads stay two, and every vertex lies on the kept side of x 0.5.
        for (Direction direction : new Direction[] {Direction.NORTH, null}) {
            for (boolean keepRight : new boolean[] {false, true}) {
                List<BakedQuad> quads = new ClippedBlockStateModelPart(part, keepRight).getQuads(direction);
                assertEquals(2, quads.size());
                for (BakedQuad quad : quads) {
                    for (int i = 0; i < 4; i++) {
                        float x = quad.position(i).x();
                        assertTrue(keepRight ? x >= 0.5F : x <= 0.5F, "x " + x);
                        // The north face's u runs along x, so at the cut u is 0.5 too.
                        assertEquals(x, UVPair.unpackU(quad.packedUV(i)), 1e-6);
                    }
                }
            }
        }
        // Clipping to the left half leaves nothing on the east face, the face at x 1 that the left
        // half does not reach.
        assertEquals(List.of(), new ClippedBlockStateModelPart(cube, false).getQuads(Direction.EAST));
    }
}
