/*
 * Starts the client first by hand and then through Main.main, checking what gets printed.
 * Initializing the client and firing END_CLIENT_TICK directly, once without the
 * dravera.renderCheck property and once with it on a plain Minecraft, must print nothing. The full
 * start must print the render-check pass line exactly once and log the initialization message. The
 * closing instanceof checks show that the mixins gave SulfurCube and SulfurCubeRenderState their
 * access interfaces.
 */
package com.dravera.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravera.SulfurCubeCombinationAccess;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.entity.state.SulfurCubeRenderState;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void theClientRunsTheRenderCheckOnceLoadedOnlyWithTheProperty() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream console = System.out;
        PrintStream errors = System.err;
        // Both streams are redirected so the output can be asserted, and they are restored in
        // finally even if the launch fails or times out.
        System.setOut(new PrintStream(out, true));
        System.setErr(new PrintStream(log, true));
        try {
            System.clearProperty("dravera.renderCheck");
            new SulfurCubeBlockCombinationsClient().onInitializeClient();
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(new Minecraft() {
                @Override
                public boolean isGameLoadFinished() {
                    return true;
                }
            });
            System.setProperty("dravera.renderCheck", "true");
            new SulfurCubeBlockCombinationsClient().onInitializeClient();
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(new Minecraft());
            assertEquals("", out.toString());

            // JUnit runs the launch on another thread and abandons it after 20 seconds, so a
            // launch that does not return fails the test instead of hanging it.
            assertTimeoutPreemptively(Duration.ofSeconds(20), () -> Main.main(new String[0]));
        } finally {
            System.setOut(console);
            System.setErr(errors);
            System.clearProperty("dravera.renderCheck");
        }
        assertTrue(log.toString().contains("Sulfur Cube block combinations initialized"));
        assertEquals("SULFUR_RENDER_CHECK_PASS: 16 loaded block halves, bounds and deferred submissions verified\n", out.toString());
        assertTrue(new SulfurCube(new ServerLevel()) instanceof SulfurCubeCombinationAccess);
        assertTrue(new SulfurCubeRenderState() instanceof SulfurCubeRenderStateAccess);
    }
}
