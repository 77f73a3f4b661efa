// Stands in for the game's client: it finishes loading, then ticks 20 times a second until stopped.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.resources.model.ModelManager;

public class Minecraft {
    private final ModelManager modelManager = new ModelManager();
    private boolean gameLoadFinished;
    private volatile boolean running = true;

    public ModelManager getModelManager() { return modelManager; }
    public boolean isGameLoadFinished() { return gameLoadFinished; }
    public void stop() { running = false; }

    public void run() throws InterruptedException {
        gameLoadFinished = true;
        while (running) {
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
            Thread.sleep(50);
        }
    }
}
