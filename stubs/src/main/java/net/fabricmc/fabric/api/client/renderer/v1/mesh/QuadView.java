// Stands in for Fabric API's QuadView: a quad's four vertices.
package net.fabricmc.fabric.api.client.renderer.v1.mesh;

import org.joml.Vector3f;
import org.joml.Vector3fc;

public class QuadView {
    final Vector3f[] positions = new Vector3f[4];
    final Vector3f[] normals = new Vector3f[4];
    final float[] us = new float[4];
    final float[] vs = new float[4];
    final int[] colors = new int[4];
    final int[] lightmaps = new int[4];

    public Vector3f copyPos(int i, Vector3f target) { return (target == null ? new Vector3f() : target).set(positions[i]); }
    public boolean hasNormal(int i) { return normals[i] != null; }
    /**
     * Throws when no normal was set, whereas Fabric returns null in that case.
     */
    public Vector3f copyNormal(int i, Vector3f target) { return (target == null ? new Vector3f() : target).set(normals[i]); }
    public float u(int i) { return us[i]; }
    public float v(int i) { return vs[i]; }
    public int color(int i) { return colors[i]; }
    public int lightmap(int i) { return lightmaps[i]; }

    public Vector3fc faceNormal() {
        return new Vector3f(positions[1]).sub(positions[0]).cross(new Vector3f(positions[2]).sub(positions[0])).normalize();
    }
}
