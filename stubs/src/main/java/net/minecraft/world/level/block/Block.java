// Stands in for the game's Block.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Built from a map of default state values, unlike the game's Block.
 */
public class Block {
    private final BlockState defaultState;

    public Block(Map<Property<?>, Object> defaults) { defaultState = new BlockState(this, defaults); }

    public BlockState defaultBlockState() { return defaultState; }
    public static Block byItem(Item item) { return item.block == null ? Blocks.AIR : item.block; }
}
