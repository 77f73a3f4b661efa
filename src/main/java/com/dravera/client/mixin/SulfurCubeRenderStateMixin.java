/*
 * Gives each sulfur cube render state two extra block model states, one for the body block's half
 * and one for the second block, and exposes them through SulfurCubeRenderStateAccess so the
 * renderer mixin can fill and submit them.
 */
package com.dravera.client.mixin;

import com.dravera.client.HalfBlockRenderState;
import com.dravera.client.SulfurCubeRenderStateAccess;

import net.minecraft.client.renderer.block.BlockModelRenderState;
import net.minecraft.client.renderer.entity.state.SulfurCubeRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(SulfurCubeRenderState.class)
public class SulfurCubeRenderStateMixin implements SulfurCubeRenderStateAccess {
	@Unique
	private final BlockModelRenderState sulfurCube$secondContainedBlock = new HalfBlockRenderState(true);
	@Unique
	private final BlockModelRenderState sulfurCube$firstContainedHalf = new HalfBlockRenderState(false);

	@Override
	public BlockModelRenderState sulfurCube$getFirstContainedHalf() {
		return this.sulfurCube$firstContainedHalf;
	}

	@Override
	public BlockModelRenderState sulfurCube$getSecondContainedBlock() {
		return this.sulfurCube$secondContainedBlock;
	}
}
