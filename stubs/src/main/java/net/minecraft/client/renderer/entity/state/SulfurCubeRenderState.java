// Stands in for the game's SulfurCubeRenderState.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.client.renderer.block.BlockModelRenderState;

public class SulfurCubeRenderState {
    public final BlockModelRenderState containedBlock = new BlockModelRenderState();
}
