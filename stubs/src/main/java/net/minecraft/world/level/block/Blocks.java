// Stands in for the game's Blocks.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

public final class Blocks {
    public static final Block AIR = register("air", Map.of());
    public static final Block STONE = register("stone", Map.of());
    public static final Block DIRT = register("dirt", Map.of());
    public static final Block GRASS_BLOCK = register("grass_block", Map.of());
    public static final Block GLASS = register("glass", Map.of());
    public static final Block TNT = register("tnt", Map.of());
    public static final Block OBSERVER = register("observer", Map.of());
    public static final Block REDSTONE_LAMP = register("redstone_lamp", Map.of(BlockStateProperties.LIT, false));
    /**
     * The game's copper bulb also has a powered property; here it has lit only.
     */
    public static final Block COPPER_BULB = register("copper_bulb", Map.of(BlockStateProperties.LIT, false));

    private static Block register(String name, Map<Property<?>, Object> defaults) {
        return BuiltInRegistries.BLOCK.register(Identifier.withDefaultNamespace(name), new Block(defaults));
    }
}
