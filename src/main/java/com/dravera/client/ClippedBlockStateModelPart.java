/*
 * Wraps another block model part and cuts each quad it returns at the x = 0.5 plane, keeping
 * either the right or the left piece. Each quad's four vertices are clipped as a polygon against
 * that plane. The surviving polygon is then fanned into triangles, each stored as a quad whose
 * last vertex repeats. Clipped lists are built on the first request for each direction and reused
 * afterwards. Ambient occlusion, particle material and material flags pass straight through to the
 * delegate.
 */
package com.dravera.client;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.builders.UVPair;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;

import org.joml.Vector3f;
import org.joml.Vector3fc;

/** Delegates a block model part and clips its geometry to one side of the x = 0.5 plane. */
public final class ClippedBlockStateModelPart implements BlockStateModelPart {
    private static final float SPLIT_X = 0.5f;

    private final BlockStateModelPart delegate;
    private final boolean keepRight;
    /**
     * Clipped quads per cull face, filled on first request and never cleared, so later changes in
     * the delegate's output are not picked up.
     */
    private final Map<Direction, List<BakedQuad>> directionalQuads = new EnumMap<>(Direction.class);
    private List<BakedQuad> unculledQuads;

    public ClippedBlockStateModelPart(BlockStateModelPart delegate, boolean keepRight) {
        this.delegate = delegate;
        this.keepRight = keepRight;
    }

    public BlockStateModelPart delegate() {
        return delegate;
    }

    @Override
    public List<BakedQuad> getQuads(Direction direction) {
        // A null direction asks for quads not tied to a cull face; they need their own field
        // because EnumMap rejects null keys.
        if (direction == null) {
            if (unculledQuads == null) {
                unculledQuads = clip(delegate.getQuads(null));
            }
            return unculledQuads;
        }
        return directionalQuads.computeIfAbsent(direction, key -> clip(delegate.getQuads(key)));
    }

    @Override
    public boolean useAmbientOcclusion() {
        return delegate.useAmbientOcclusion();
    }

    @Override
    public Material.Baked particleMaterial() {
        return delegate.particleMaterial();
    }

    @Override
    public int materialFlags() {
        return delegate.materialFlags();
    }

    /**
     * A quad wholly on the discarded side adds nothing, while a quad crossing the plane can keep
     * five vertices and so yield three triangles.
     */
    private List<BakedQuad> clip(List<BakedQuad> source) {
        List<BakedQuad> result = new ArrayList<>();
        for (BakedQuad quad : source) {
            List<Vertex> polygon = new ArrayList<>(4);
            for (int i = 0; i < 4; i++) {
                polygon.add(new Vertex(quad.position(i), quad.packedUV(i)));
            }

            List<Vertex> clipped = clipPolygon(polygon);
            // Fans out from vertex 0, so n vertices give n - 2 triangles; for example, five
            // vertices give (0,1,2), (0,2,3) and (0,3,4).
            for (int i = 1; i + 1 < clipped.size(); i++) {
                Vertex v0 = clipped.get(0);
                Vertex v1 = clipped.get(i);
                Vertex v2 = clipped.get(i + 1);
                result.add(new BakedQuad(
                        v0.position(), v1.position(), v2.position(), v2.position(),
                        v0.packedUv(), v1.packedUv(), v2.packedUv(), v2.packedUv(),
                        quad.direction(), quad.materialInfo()));
            }
        }
        return result;
    }

    private List<Vertex> clipPolygon(List<Vertex> source) {
        List<Vertex> result = new ArrayList<>();
        // Starting from the last vertex means the closing edge, from last back to first, is tested
        // too.
        Vertex previous = source.getLast();
        boolean previousInside = isInside(previous);
        for (Vertex current : source) {
            boolean currentInside = isInside(current);
            if (currentInside != previousInside) {
                result.add(intersection(previous, current));
            }
            if (currentInside) {
                result.add(current);
            }
            previous = current;
            previousInside = currentInside;
        }
        return result;
    }

    private boolean isInside(Vertex vertex) {
        // Points exactly on the plane count as inside for either side, so both halves keep the
        // split line.
        return keepRight ? vertex.position().x() >= SPLIT_X : vertex.position().x() <= SPLIT_X;
    }

    private static Vertex intersection(Vertex a, Vertex b) {
        // Only reached for an edge whose ends lie on opposite sides, so the x difference is never
        // zero; a.x = 0.25 and b.x = 1 give (0.5 - 0.25) / 0.75 = 1/3.
        float factor = (SPLIT_X - a.position().x()) / (b.position().x() - a.position().x());
        Vector3f position = new Vector3f(a.position()).lerp(b.position(), factor);
        return new Vertex(position, interpolateUv(a.packedUv(), b.packedUv(), factor));
    }

    /**
     * Uses the same factor as the position, so the texture stays where it was on the cut surface.
     */
    private static long interpolateUv(long a, long b, float factor) {
        float aU = UVPair.unpackU(a);
        float aV = UVPair.unpackV(a);
        float bU = UVPair.unpackU(b);
        float bV = UVPair.unpackV(b);
        return UVPair.pack(aU + (bU - aU) * factor, aV + (bV - aV) * factor);
    }

    private record Vertex(Vector3fc position, long packedUv) {}
}
