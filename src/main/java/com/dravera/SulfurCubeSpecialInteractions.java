/*
 * Decides which special block-pair effects apply to a sulfur cube and applies the lamp effect to a
 * block state. computeFlags tests each observer pair in either slot order and sets that pair's bit
 * only when a live player is near the cube. The is...Active helpers read those bits back, and
 * applyObserverLampLight turns on a state that has a LIT property when its flag is active. A lamp
 * is recognised by its LIT property together with its registry path.
 */
package com.dravera;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public final class SulfurCubeSpecialInteractions {
    /**
     * Each effect uses its own bit so both fit in one int; with both active the flags value is 3.
     */
    public static final int OBSERVER_LAMP_PLAYER_LIGHT = 1;
    public static final int OBSERVER_TNT_PLAYER_PRIME = 1 << 1;

    /**
     * Player search distances passed to hasNearbyAlivePlayer: TNT priming needs a closer player
     * (5) than lamp lighting (8).
     */
    private static final double PLAYER_LIGHT_RADIUS = 8.0;
    private static final double PLAYER_TNT_RADIUS = 5.0;

    private SulfurCubeSpecialInteractions() {
    }

    public static int computeFlags(SulfurCube cube, ItemStack firstBlock, ItemStack secondBlock) {
        int flags = 0;
        // The pair test comes first, so the player search runs only for cubes holding a matching
        // pair.
        if (hasObserverLampPair(firstBlock, secondBlock)
                && cube.level().hasNearbyAlivePlayer(cube.getX(), cube.getY(), cube.getZ(), PLAYER_LIGHT_RADIUS)) {
            flags |= OBSERVER_LAMP_PLAYER_LIGHT;
        }
        if (hasObserverTntPair(firstBlock, secondBlock)
                && cube.level().hasNearbyAlivePlayer(cube.getX(), cube.getY(), cube.getZ(), PLAYER_TNT_RADIUS)) {
            flags |= OBSERVER_TNT_PLAYER_PRIME;
        }
        return flags;
    }

    public static boolean isObserverLampPlayerLightActive(int flags) {
        return (flags & OBSERVER_LAMP_PLAYER_LIGHT) != 0;
    }

    public static boolean isObserverTntPlayerPrimeActive(int flags) {
        return (flags & OBSERVER_TNT_PLAYER_PRIME) != 0;
    }

    public static boolean hasObserverLampPair(ItemStack firstBlock, ItemStack secondBlock) {
        return isObserver(firstBlock) && isRedstoneLampLike(secondBlock)
                || isObserver(secondBlock) && isRedstoneLampLike(firstBlock);
    }

    public static boolean hasObserverTntPair(ItemStack firstBlock, ItemStack secondBlock) {
        return isObserver(firstBlock) && isTnt(secondBlock)
                || isObserver(secondBlock) && isTnt(firstBlock);
    }

    public static boolean isRedstoneLampLike(ItemStack stack) {
        // Items with no block form map to AIR and are rejected here.
        Block block = Block.byItem(stack.getItem());
        if (block == Blocks.AIR) {
            return false;
        }

        BlockState state = block.defaultBlockState();
        if (!state.hasProperty(BlockStateProperties.LIT)) {
            return false;
        }

        // Any block with a LIT property whose registry path contains "lamp" or "bulb", such as
        // redstone_lamp or copper_bulb, counts.
        String path = BuiltInRegistries.BLOCK.getKey(block).getPath();
        return path.contains("lamp") || path.contains("bulb");
    }

    public static BlockState applyObserverLampLight(BlockState state, boolean active) {
        // With the flag inactive or no LIT property, the state is returned unchanged; this method
        // never sets LIT to false.
        if (active && state.hasProperty(BlockStateProperties.LIT)) {
            return state.setValue(BlockStateProperties.LIT, true);
        }
        return state;
    }

    private static boolean isObserver(ItemStack stack) {
        return stack.is(Items.OBSERVER);
    }

    private static boolean isTnt(ItemStack stack) {
        return stack.is(Items.TNT);
    }
}
