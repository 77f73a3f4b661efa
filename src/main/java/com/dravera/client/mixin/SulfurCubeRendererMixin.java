/*
 * Lets a sulfur cube that carries a second block draw two halves in place of its whole body block.
 * After vanilla extraction has filled the render state, the tail injection may re-resolve the body
 * block with the observer-lamp light. It then either clears both extra states, when there is no
 * second block, or resolves the body block's half and the second block into them. At submit time
 * the redirect checks whether the second block state holds any model parts, and submits either the
 * whole body block or both halves. Because the extra states are reused, each extraction must
 * refresh them, or stale halves would still be drawn.
 */
package com.dravera.client.mixin;

import com.dravera.SulfurCubeCombinationAccess;
import com.dravera.SulfurCubeSpecialInteractions;
import com.dravera.client.SulfurCubeRenderStateAccess;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.BlockModelRenderState;
import net.minecraft.client.renderer.block.BlockModelResolver;
import net.minecraft.client.renderer.entity.SulfurCubeRenderer;
import net.minecraft.client.renderer.entity.state.SulfurCubeRenderState;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BlockItemStateProperties;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SulfurCubeRenderer.class)
public class SulfurCubeRendererMixin {
	@Shadow
	@Final
	private BlockModelResolver blockModelResolver;

	/**
	 * Injecting at the tail means writes to state.containedBlock replace what vanilla resolved,
	 * instead of being overwritten by it.
	 */
	@Inject(method = "extractRenderState(Lnet/minecraft/world/entity/monster/cubemob/SulfurCube;Lnet/minecraft/client/renderer/entity/state/SulfurCubeRenderState;F)V", at = @At("TAIL"))
	private void sulfurCube$extractSecondBlock(SulfurCube cube, SulfurCubeRenderState state, float partialTick, CallbackInfo info) {
		var access = (SulfurCubeCombinationAccess) cube;
		boolean observerLampLight = SulfurCubeSpecialInteractions.isObserverLampPlayerLightActive(access.sulfurCube$getSpecialInteractionFlags());
		// With the light flag set and a redstone-lamp-like body item, the whole body block is
		// resolved again with the lamp light applied.
		if (observerLampLight && SulfurCubeSpecialInteractions.isRedstoneLampLike(cube.getBodyArmorItem())) {
			this.blockModelResolver.update(
				state.containedBlock,
				sulfurCube$blockStateFor(cube.getBodyArmorItem(), true),
				SulfurCubeRenderer.BLOCK_DISPLAY_CONTEXT
			);
		}
		var stack = access.sulfurCube$getSecondBlock();
		var secondBlock = ((SulfurCubeRenderStateAccess) state).sulfurCube$getSecondContainedBlock();
		// Both halves are cleared because the state objects persist between frames, and leftover
		// model parts in the second block state would make submit keep drawing halves.
		if (stack.isEmpty()) {
			secondBlock.clear();
			((SulfurCubeRenderStateAccess) state).sulfurCube$getFirstContainedHalf().clear();
		} else {
			// The body half is resolved from the same body item as containedBlock, and the lamp
			// light is applied only when that item is lamp-like.
			this.blockModelResolver.update(
				((SulfurCubeRenderStateAccess) state).sulfurCube$getFirstContainedHalf(),
				sulfurCube$blockStateFor(cube.getBodyArmorItem(), observerLampLight),
				SulfurCubeRenderer.BLOCK_DISPLAY_CONTEXT
			);
			this.blockModelResolver.update(
				secondBlock,
				sulfurCube$blockStateFor(stack, observerLampLight),
				SulfurCubeRenderer.BLOCK_DISPLAY_CONTEXT
			);
		}
	}

	/**
	 * With a second block, its half and the body block's half are submitted in place of the whole
	 * body block.
	 */
	@Redirect(method = "submit", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/block/BlockModelRenderState;submit(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;III)V"))
	private void sulfurCube$submitHalves(BlockModelRenderState containedBlock, PoseStack poseStack, SubmitNodeCollector collector,
			int light, int overlay, int outlineColor, SulfurCubeRenderState state) {
		var access = (SulfurCubeRenderStateAccess) state;
		// An empty model-part list in the second block state marks a cube with no second block,
		// which the clear during extraction guarantees.
		if (((BlockModelRenderStateAccessor) access.sulfurCube$getSecondContainedBlock()).sulfurCube$getModelParts().isEmpty()) {
			containedBlock.submit(poseStack, collector, light, overlay, outlineColor);
		} else {
			access.sulfurCube$getFirstContainedHalf().submit(poseStack, collector, light, overlay, outlineColor);
			access.sulfurCube$getSecondContainedBlock().submit(poseStack, collector, light, overlay, outlineColor);
		}
	}

	/**
	 * Builds the block state that a stack would place: the default state of the item's block with
	 * any BLOCK_STATE component properties applied, so a stack without that component gives the
	 * plain default state. Redstone-lamp-like stacks also pass through applyObserverLampLight with
	 * the flag.
	 */
	private static BlockState sulfurCube$blockStateFor(ItemStack stack, boolean observerLampLight) {
		var properties = stack.getOrDefault(DataComponents.BLOCK_STATE, BlockItemStateProperties.EMPTY);
		var blockState = properties.apply(Block.byItem(stack.getItem()).defaultBlockState());
		if (SulfurCubeSpecialInteractions.isRedstoneLampLike(stack)) {
			return SulfurCubeSpecialInteractions.applyObserverLampLight(blockState, observerLampLight);
		}
		return blockState;
	}
}
