/*
 * Getters for two block render states: a first contained half and a second contained block.
 */
package com.dravera.client;

import net.minecraft.client.renderer.block.BlockModelRenderState;

public interface SulfurCubeRenderStateAccess {
    BlockModelRenderState sulfurCube$getFirstContainedHalf();

    BlockModelRenderState sulfurCube$getSecondContainedBlock();
}
