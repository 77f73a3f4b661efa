// Stands in for the game's BlockItemStateProperties: block state values that an item stack carries, by name.
package net.minecraft.world.item.component;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public record BlockItemStateProperties(Map<String, String> properties) {
    public static final BlockItemStateProperties EMPTY = new BlockItemStateProperties(Map.of());

    // The stand-in's only block state properties are boolean ones.
    @SuppressWarnings("unchecked")
    public BlockState apply(BlockState state) {
        for (Property<?> property : state.values().keySet()) {
            String value = properties.get(property.name());
            if (value != null) state = state.setValue((Property<Boolean>) property, Boolean.valueOf(value));
        }
        return state;
    }
}
