/*
 * Mod entry point that runs once at initialization and only logs one startup message through a
 * logger named by the mod id.
 */
package com.dravera;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SulfurCubeBlockCombinations implements ModInitializer {
    public static final String MOD_ID = "dravera";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("Sulfur Cube block combinations initialized");
    }
}
