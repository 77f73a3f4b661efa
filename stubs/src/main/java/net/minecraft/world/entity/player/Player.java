// Stands in for the game's Player.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Player extends LivingEntity {
    public Player(Level level) { super(level, 0.6F, 1.8F); }

    public Vec3 getEyePosition() { return new Vec3(getX(), getY() + 1.62, getZ()); }

    /**
     * Ignores pitch, so y is always 0, unlike the game.
     */
    public Vec3 getLookAngle() {
        double yaw = Math.toRadians(getYRot());
        return new Vec3(-Math.sin(yaw), 0.0, Math.cos(yaw));
    }
}
