// Stands in for the game's DataComponents.
package net.minecraft.core.component;

import net.minecraft.world.item.component.BlockItemStateProperties;
import net.minecraft.world.item.component.CustomData;

public final class DataComponents {
    /**
     * These types carry no codec and no registry id, unlike the game's registered component types.
     */
    public static final DataComponentType<CustomData> BUCKET_ENTITY_DATA = new DataComponentType<>();
    public static final DataComponentType<BlockItemStateProperties> BLOCK_STATE = new DataComponentType<>();
}
