// Stands in for Fabric API's Mesh: the quads that were emitted into it.
package net.fabricmc.fabric.api.client.renderer.v1.mesh;

import java.util.List;
import java.util.function.Consumer;

public final class Mesh {
    private final List<QuadView> quads;

    public Mesh(List<QuadView> quads) { this.quads = quads; }

    public int size() { return quads.size(); }
    public void forEach(Consumer<QuadView> action) { quads.forEach(action); }
}
