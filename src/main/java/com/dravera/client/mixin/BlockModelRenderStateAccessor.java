/*
 * Exposes the modelParts list of BlockModelRenderState through a generated accessor, giving client
 * code the model parts that render state holds.
 */
package com.dravera.client.mixin;

import java.util.List;

import net.minecraft.client.renderer.block.BlockModelRenderState;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(BlockModelRenderState.class)
public interface BlockModelRenderStateAccessor {
    @Accessor("modelParts")
    List<BlockStateModelPart> sulfurCube$getModelParts();
}
