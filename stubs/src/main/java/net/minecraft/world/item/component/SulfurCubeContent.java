// Stands in for the game's SulfurCubeContent: the block that a sulfur cube bucket holds, shown in its tooltip.
package net.minecraft.world.item.component;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public record SulfurCubeContent(ItemStack block) {
    public void addToTooltip(Item.TooltipContext context, Consumer<Component> tooltip, TooltipFlag flag, DataComponentGetter components) {
        if (!block.isEmpty()) {
            tooltip.accept(Component.translatable("entity.minecraft.dravera.content", block.getHoverName()).withStyle(ChatFormatting.GRAY));
        }
    }
}
