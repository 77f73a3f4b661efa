// Stands in for Fabric API's Renderer.
package net.fabricmc.fabric.api.client.renderer.v1;

import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.renderer.v1.mesh.QuadEmitter;
import net.fabricmc.fabric.api.client.renderer.v1.mesh.QuadView;

public interface Renderer {
    /**
     * Returns a new lambda on each call, unlike Fabric API, which returns the one registered
     * renderer.
     */
    static Renderer get() { return QuadEmitter::new; }

    QuadEmitter quadEmitter(Consumer<QuadView> consumer);
}
