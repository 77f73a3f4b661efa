package com.dravera.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class SulfurCubeBlockCombinationsClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		// Active only with -Ddravera.renderCheck=true: runs the check once loading finishes,
		// then stops the client.
		if (Boolean.getBoolean("dravera.renderCheck")) {
			ClientTickEvents.END_CLIENT_TICK.register(client -> {
				if (client.isGameLoadFinished()) {
					HalfBlockRenderCheck.run(client);
					client.stop();
				}
			});
		}
	}
}
