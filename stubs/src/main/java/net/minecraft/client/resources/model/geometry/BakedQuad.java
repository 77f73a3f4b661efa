// Stands in for the game's BakedQuad.
package net.minecraft.client.resources.model.geometry;

import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;

import org.joml.Vector3fc;

public record BakedQuad(Vector3fc position0, Vector3fc position1, Vector3fc position2, Vector3fc position3,
        long packedUV0, long packedUV1, long packedUV2, long packedUV3, Direction direction, Material.Baked materialInfo) {
    public Vector3fc position(int i) { return i == 0 ? position0 : i == 1 ? position1 : i == 2 ? position2 : position3; }
    public long packedUV(int i) { return i == 0 ? packedUV0 : i == 1 ? packedUV1 : i == 2 ? packedUV2 : packedUV3; }
}
