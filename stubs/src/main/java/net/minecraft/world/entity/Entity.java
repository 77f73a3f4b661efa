// Stands in for the game's Entity: its level, position, box and synched data.
package net.minecraft.world.entity;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final Level level;
    private final SynchedEntityData entityData;
    private final float width;
    private final float height;
    private Vec3 position = new Vec3(0.0, 0.0, 0.0);
    private boolean removed;

    protected Entity(Level level, float width, float height) {
        this.level = level;
        this.width = width;
        this.height = height;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
        defineSynchedData(builder);
        entityData = builder.build();
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) { }
    public Level level() { return level; }
    public SynchedEntityData getEntityData() { return entityData; }
    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
    // The stand-in's entities never turn.
    public float getYRot() { return 0.0F; }
    public AABB getBoundingBox() { return new AABB(getX() - width / 2, getY(), getZ() - width / 2, getX() + width / 2, getY() + height, getZ() + width / 2); }
    public boolean isAlive() { return !removed; }
    /**
     * Empty here; the game plays the sound at the entity unless it is silent.
     */
    public void playSound(SoundEvent sound) { }
    public void gameEvent(GameEvent event) { }
    public void tick() { }
    public void addAdditionalSaveData(ValueOutput output) { }
    public void readAdditionalSaveData(ValueInput input) { }

    public void discard() {
        removed = true;
        level.entities.remove(this);
    }

    /**
     * The game returns null for an empty stack and gives the drop a pickup delay; this stub spawns
     * any stack, at once, at the entity's feet.
     */
    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
        ItemEntity item = new ItemEntity(level, stack.copy());
        item.setPos(getX(), getY(), getZ());
        level.addFreshEntity(item);
        return item;
    }
}
