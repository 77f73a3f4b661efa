// Stands in for the game's Item; a block item names its block.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class Item {
    public final Block block;

    public Item(Block block) { this.block = block; }

    public interface TooltipContext {
    }
}
