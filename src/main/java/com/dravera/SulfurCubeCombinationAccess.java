/*
 * Accessors for reading and writing a second block stack and an int of special-interaction flags
 * on the implementing object.
 */
package com.dravera;

import net.minecraft.world.item.ItemStack;

public interface SulfurCubeCombinationAccess {
    ItemStack sulfurCube$getSecondBlock();

    void sulfurCube$setSecondBlock(ItemStack stack);

    int sulfurCube$getSpecialInteractionFlags();

    void sulfurCube$setSpecialInteractionFlags(int flags);
}
