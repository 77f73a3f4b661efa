/*
 * Appends a tooltip line to sulfur cube content that names the second block stored in the bucket
 * entity data, so a bucketed cube shows what it carries besides its body block.
 */
package com.dravera.mixin;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.SulfurCubeContent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SulfurCubeContent.class)
public class SulfurCubeContentMixin {
	@Inject(method = "addToTooltip", at = @At("TAIL"))
	private void sulfurCube$addSecondBlockTooltip(
		Item.TooltipContext context,
		Consumer<Component> tooltipComponents,
		TooltipFlag tooltipFlag,
		DataComponentGetter components,
		CallbackInfo ci
	) {
		CustomData customData = components.get(DataComponents.BUCKET_ENTITY_DATA);
		// Without bucket entity data there is nothing to read, so no line is added.
		if (customData == null) {
			return;
		}
		// If the dravera_second_block entry is missing or cannot be decoded, the empty Optional
		// falls back to EMPTY and no line is added.
		var secondBlock = customData.copyTag().read("dravera_second_block", ItemStack.CODEC).orElse(ItemStack.EMPTY);
		if (!secondBlock.isEmpty()) {
			// The line uses the entity.minecraft.dravera.content key with the stack's hover name
			// as its argument, styled italic and gray.
			tooltipComponents.accept(Component.translatable("entity.minecraft.dravera.content", secondBlock.getHoverName())
				.withStyle(ChatFormatting.ITALIC, ChatFormatting.GRAY));
		}
	}
}
