// Stands in for the game's client main: runs the mods' main, then client entrypoints, then the client.
package net.minecraft.client.main;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.MixinAgent;
import net.minecraft.client.Minecraft;

public final class Main {
    public static void main(String[] args) throws Exception {
        Minecraft client = new Minecraft();
        for (Object entrypoint : MixinAgent.entrypoints("main")) ((ModInitializer) entrypoint).onInitialize();
        for (Object entrypoint : MixinAgent.entrypoints("client")) ((ClientModInitializer) entrypoint).onInitializeClient();
        client.run();
    }
}
