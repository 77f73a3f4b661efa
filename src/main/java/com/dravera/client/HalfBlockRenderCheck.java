/*
 * Runs a self-test of half-block rendering. For eight blocks and both sides, it resolves each
 * block into a HalfBlockRenderState and captures the state's submission through a proxy collector.
 * It then checks for five face directions and x bounds of exactly one half. Finally it resolves
 * the same state to air and checks that the captured mesh keeps its quad count. A static flag
 * limits it to one run per process, and any failed check throws AssertionError.
 */
package com.dravera.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.client.renderer.v1.mesh.Mesh;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.BlockModelRenderState;
import net.minecraft.client.renderer.block.BlockModelResolver;
import net.minecraft.client.renderer.entity.SulfurCubeRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Blocks;

import org.joml.Matrix4f;
import org.joml.Vector3f;

final class HalfBlockRenderCheck {
	private static boolean finished;

	static void run(Minecraft client) {
		// The flag is set before any check, so a failing run is not repeated on a later call.
		if (finished) return;
		finished = true;

		BlockModelResolver resolver = new BlockModelResolver(client.getModelManager());
		for (var block : List.of(Blocks.STONE, Blocks.DIRT, Blocks.TNT, Blocks.OBSERVER,
				Blocks.REDSTONE_LAMP, BuiltInRegistries.BLOCK.getValue(Identifier.withDefaultNamespace("copper_bulb")),
				Blocks.GLASS, Blocks.GRASS_BLOCK)) {
			// false keeps x from 0 to 0.5 and true keeps x from 0.5 to 1.
			for (boolean right : new boolean[] {false, true}) {
				var contained = new HalfBlockRenderState(right);
				resolver.update(contained, block.defaultBlockState(), SulfurCubeRenderer.BLOCK_DISPLAY_CONTEXT);
				List<Submission> submissions = capture(contained);
				// Exactly one submitBlockModel argument carrying a mesh is expected per block
				// half.
				require(submissions.size() == 1, block + ": missing mesh submission");

				var submission = submissions.getFirst();
				int quads = submission.mesh.size();
				// A unit cube cut at x = 0.5 leaves five faces: the kept outer side and four
				// halved sides. The far side is dropped, and no cap is added on the cut. A face may
				// hold more than one quad, such as a grass block's side overlay.
				Set<Vector3f> faces = new HashSet<>();
				submission.mesh.forEach(quad -> faces.add(quad.faceNormal().round(new Vector3f())));
				require(faces.size() == 5, block + ": expected five half-cube faces, got " + faces.size());
				// Holds the minimum and maximum x after the captured pose is applied; it is an
				// array so the lambda can update it.
				float[] bounds = {Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY};
				submission.mesh.forEach(quad -> {
					for (int i = 0; i < 4; i++) {
						float x = submission.pose.transformPosition(quad.copyPos(i, null), new Vector3f()).x;
						bounds[0] = Math.min(bounds[0], x);
						bounds[1] = Math.max(bounds[1], x);
					}
				});
				// The 1e-4 tolerance absorbs float error from the pose transform; for the right
				// half, x must run from 0.5 to 1.
				require(Math.abs(bounds[0] - (right ? 0.5F : 0.0F)) < 1.0E-4F
						&& Math.abs(bounds[1] - (right ? 1.0F : 0.5F)) < 1.0E-4F,
						block + ": wrong half bounds " + bounds[0] + ", " + bounds[1]);

				// Submitted geometry must stay unchanged when the state is updated again.
				resolver.update(contained, Blocks.AIR.defaultBlockState(), SulfurCubeRenderer.BLOCK_DISPLAY_CONTEXT);
				require(submission.mesh.size() == quads, "Submitted geometry mutated after update");
			}
		}
		// 16 is eight blocks times two sides.
		System.out.println("SULFUR_RENDER_CHECK_PASS: 16 loaded block halves, bounds and deferred submissions verified");
	}

	private record Submission(Mesh mesh, Matrix4f pose) {
	}

	private static List<Submission> capture(BlockModelRenderState state) {
		List<Submission> result = new ArrayList<>();
		// A dynamic proxy stands in for the collector and records only submitBlockModel calls;
		// every other method does nothing and returns null.
		SubmitNodeCollector collector = (SubmitNodeCollector) Proxy.newProxyInstance(
				SubmitNodeCollector.class.getClassLoader(), new Class<?>[] {SubmitNodeCollector.class},
				(proxy, method, args) -> {
					if (method.getName().equals("submitBlockModel")) {
						for (Object arg : args) {
							if (arg instanceof Mesh mesh) {
								// Takes the first argument as the PoseStack and copies its top
								// pose into a new Matrix4f, so later changes to the stack leave
								// the recorded pose unchanged.
								result.add(new Submission(mesh, new Matrix4f(((PoseStack) args[0]).last().pose())));
							}
						}
					}
					return null;
				});
		// 0xf000f0 packs light level 15 shifted left by 4 into both the low (block) and high (sky)
		// 16-bit halves.
		state.submit(new PoseStack(), collector, 0xf000f0, 0, 0);
		return result;
	}

	private static void require(boolean condition, String message) {
		// Failures surface as AssertionError whether or not JVM assertions are enabled.
		if (!condition) throw new AssertionError(message);
	}
}
