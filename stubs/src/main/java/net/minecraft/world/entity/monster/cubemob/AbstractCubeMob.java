// Stands in for the game's AbstractCubeMob.
package net.minecraft.world.entity.monster.cubemob;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class AbstractCubeMob extends LivingEntity {
    protected AbstractCubeMob(Level level, float width, float height) { super(level, width, height); }
}
