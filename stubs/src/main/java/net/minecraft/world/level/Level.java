// Stands in for the game's Level: the entities in it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
    public final List<Entity> entities = new ArrayList<>();

    public abstract boolean isClientSide();
    public void addFreshEntity(Entity entity) { entities.add(entity); }

    public boolean hasNearbyAlivePlayer(double x, double y, double z, double range) {
        Vec3 point = new Vec3(x, y, z);
        // Counts spectators and players exactly at range, both of which the game leaves out.
        return entities.stream().anyMatch(entity -> entity instanceof Player && entity.isAlive() && entity.position().distanceTo(point) <= range);
    }
}
