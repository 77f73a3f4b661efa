// Stands in for the game's Material.
package net.minecraft.client.resources.model.sprite;

public final class Material {
    public record Baked(String name) {
    }
}
