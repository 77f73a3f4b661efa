/*
 * Render state for block models that cuts every emitted quad at transformed x = 0.5 and keeps one
 * half. setupMesh wraps the parent's emitter in one that sends each quad through clip. clip runs
 * one pass of polygon clipping against that plane and re-emits what is left into the parent
 * emitter. The plane test uses the transformed x, but emitted vertices keep their untransformed
 * positions.
 */
package com.dravera.client;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.renderer.v1.Renderer;
import net.fabricmc.fabric.api.client.renderer.v1.mesh.QuadEmitter;
import net.fabricmc.fabric.api.client.renderer.v1.mesh.QuadView;
import net.minecraft.client.renderer.block.BlockModelRenderState;
import net.minecraft.util.ARGB;

import org.joml.Matrix4fc;
import org.joml.Vector3f;

public final class HalfBlockRenderState extends BlockModelRenderState {
	private final boolean keepRight;

	public HalfBlockRenderState(boolean keepRight) {
		this.keepRight = keepRight;
	}

	@Override
	public QuadEmitter setupMesh(Matrix4fc transformation, boolean hasTranslucency) {
		QuadEmitter output = super.setupMesh(transformation, hasTranslucency);
		// The transformation is captured so that clip measures distance to the plane in
		// transformed space.
		return Renderer.get().quadEmitter(quad -> clip(quad, output, transformation, keepRight));
	}

	static void clip(QuadView quad, QuadEmitter output, Matrix4fc transformation, boolean keepRight) {
		List<Vertex> polygon = new ArrayList<>(6);
		// Starting from vertex 3 makes the first edge examined the closing edge from vertex 3 to
		// vertex 0.
		Vertex previous = vertex(quad, 3, transformation);
		for (int i = 0; i < 4; i++) {
			Vertex current = vertex(quad, i, transformation);
			// A vertex exactly on the plane counts as inside for both halves, so the cut edge is
			// kept on each side.
			boolean previousInside = keepRight ? previous.distance >= 0.0F : previous.distance <= 0.0F;
			boolean currentInside = keepRight ? current.distance >= 0.0F : current.distance <= 0.0F;
			if (previousInside != currentInside) {
				// t is where distance reaches zero; previous 0.25 and current -0.25 give t = 0.5.
				// Signs differ here, so the divisor is never zero.
				float t = previous.distance / (previous.distance - current.distance);
				polygon.add(previous.interpolate(current, t));
			}
			if (currentInside) polygon.add(current);
			previous = current;
		}
		// Fewer than three points means the quad lies on the dropped side or only touches the
		// plane.
		if (polygon.size() < 3) return;
		// A cut quad yields three, four or five points. Four are emitted as one quad. Three or
		// five are fanned from the first point into triangles, each sent as a quad with its last
		// vertex repeated.
		if (polygon.size() == 4) {
			emit(quad, output, polygon.get(0), polygon.get(1), polygon.get(2), polygon.get(3));
		} else {
			for (int i = 1; i + 1 < polygon.size(); i++) {
				emit(quad, output, polygon.get(0), polygon.get(i), polygon.get(i + 1), polygon.get(i + 1));
			}
		}
	}

	private static Vertex vertex(QuadView quad, int i, Matrix4fc transformation) {
		Vector3f position = quad.copyPos(i, null);
		// Signed distance from the cut; positive means the right half.
		float distance = transformation.transformPosition(position, new Vector3f()).x - 0.5F;
		// Falls back to the face normal when the vertex has no normal of its own.
		Vector3f normal = quad.hasNormal(i) ? quad.copyNormal(i, null) : new Vector3f(quad.faceNormal());
		return new Vertex(position, quad.u(i), quad.v(i), quad.color(i), quad.lightmap(i), normal, distance);
	}

	private static void emit(QuadView source, QuadEmitter output, Vertex a, Vertex b, Vertex c, Vertex d) {
		// The source quad's data is copied first, then all four vertices are overwritten.
		output.copyFrom(source);
		Vertex[] vertices = {a, b, c, d};
		for (int i = 0; i < 4; i++) {
			Vertex v = vertices[i];
			output.pos(i, v.position).uv(i, v.u, v.v).color(i, v.color).lightmap(i, v.light).normal(i, v.normal);
		}
		// The source may be a box side rather than the clip face; never cull half a
		// neighbouring block from the wrong direction.
		output.cullFace(null);
		output.emit();
	}

	private record Vertex(Vector3f position, float u, float v, int color, int light, Vector3f normal, float distance) {
		Vertex interpolate(Vertex other, float t) {
			// Lightmap values pack block light in the low 16 bits and sky light in the high 16.
			// Each half is interpolated on its own, so one cannot carry into the other.
			int block = Math.round((light & 0xffff) * (1.0F - t) + (other.light & 0xffff) * t);
			int sky = Math.round((light >>> 16) * (1.0F - t) + (other.light >>> 16) * t);
			// The new vertex lies on the plane, so its distance is set to 0.
			return new Vertex(new Vector3f(position).lerp(other.position, t), u + (other.u - u) * t,
					v + (other.v - v) * t, ARGB.srgbLerp(t, color, other.color), block | (sky << 16),
					new Vector3f(normal).lerp(other.normal, t), 0.0F);
		}
	}
}
