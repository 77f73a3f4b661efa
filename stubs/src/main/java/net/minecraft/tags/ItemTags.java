// Stands in for the game's ItemTags.
package net.minecraft.tags;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class ItemTags {
    /**
     * Here the tag holds any item whose block is not air, while the game loads tag contents from
     * data packs.
     */
    public static final TagKey<Item> DRAVERA_SWALLOWABLE = new TagKey<>(item -> Block.byItem(item) != Blocks.AIR);
}
