// Stands in for Fabric API's QuadEmitter: a quad that is written, then handed to its consumer by emit().
package net.fabricmc.fabric.api.client.renderer.v1.mesh;

import java.util.function.Consumer;

import net.minecraft.core.Direction;

import org.joml.Vector3f;

public class QuadEmitter extends QuadView {
    private final Consumer<QuadView> consumer;

    public QuadEmitter(Consumer<QuadView> consumer) { this.consumer = consumer; }

    public QuadEmitter pos(int i, Vector3f position) { positions[i] = new Vector3f(position); return this; }
    public QuadEmitter normal(int i, Vector3f normal) { normals[i] = new Vector3f(normal); return this; }
    public QuadEmitter color(int i, int color) { colors[i] = color; return this; }
    public QuadEmitter lightmap(int i, int lightmap) { lightmaps[i] = lightmap; return this; }
    /**
     * Ignores the face, whereas Fabric stores it as the quad's cull face.
     */
    public QuadEmitter cullFace(Direction face) { return this; }

    public QuadEmitter uv(int i, float u, float v) {
        us[i] = u;
        vs[i] = v;
        return this;
    }

    public QuadEmitter copyFrom(QuadView quad) {
        System.arraycopy(quad.positions, 0, positions, 0, 4);
        System.arraycopy(quad.normals, 0, normals, 0, 4);
        System.arraycopy(quad.us, 0, us, 0, 4);
        System.arraycopy(quad.vs, 0, vs, 0, 4);
        System.arraycopy(quad.colors, 0, colors, 0, 4);
        System.arraycopy(quad.lightmaps, 0, lightmaps, 0, 4);
        return this;
    }

    /**
     * Hands over itself without resetting, whereas Fabric's emit clears the emitter afterwards.
     */
    public QuadEmitter emit() {
        consumer.accept(this);
        return this;
    }
}
