// Stands in for the game's GameEvent.
package net.minecraft.world.level.gameevent;

public record GameEvent(String name) {
    public static final GameEvent ENTITY_INTERACT = new GameEvent("entity_interact");
}
