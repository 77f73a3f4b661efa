// Stands in for the game's Items.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    /**
     * Each entry is a plain Item here, while in the game stone is a BlockItem and shears a
     * ShearsItem.
     */
    public static final Item AIR = register("air", null);
    public static final Item STONE = register("stone", Blocks.STONE);
    public static final Item DIRT = register("dirt", Blocks.DIRT);
    public static final Item TNT = register("tnt", Blocks.TNT);
    public static final Item OBSERVER = register("observer", Blocks.OBSERVER);
    public static final Item REDSTONE_LAMP = register("redstone_lamp", Blocks.REDSTONE_LAMP);
    public static final Item COPPER_BULB = register("copper_bulb", Blocks.COPPER_BULB);
    public static final Item SHEARS = register("shears", null);
    public static final Item SULFUR_CUBE_BUCKET = register("sulfur_cube_bucket", null);

    private static Item register(String name, Block block) {
        return BuiltInRegistries.ITEM.register(Identifier.withDefaultNamespace(name), new Item(block));
    }
}
