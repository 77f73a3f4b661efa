// Stands in for the game's LivingEntity: equipment and attributes.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private boolean baby;

    protected LivingEntity(Level level, float width, float height) {
        super(level, width, height);
        for (Holder<Attribute> attribute : List.of(Attributes.MAX_HEALTH, Attributes.ARMOR)) {
            attributes.put(attribute, new AttributeInstance(attribute));
        }
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getBodyArmorItem() { return getItemBySlot(EquipmentSlot.BODY); }
    public boolean hasBodyItem() { return !getBodyArmorItem().isEmpty(); }
    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.get(attribute); }
    public boolean isBaby() { return baby; }
    public void setBaby(boolean baby) { this.baby = baby; }
    public void onItemPickup(ItemEntity item) { }
    /**
     * Empty here; the game sends nearby players the pickup animation.
     */
    public void take(Entity entity, int amount) { }
    public boolean equipmentHasChanged(ItemStack oldItem, ItemStack newItem) { return !ItemStack.matches(oldItem, newItem); }

    // Returns the slots whose items differ from the last seen ones, and records them as seen.
    protected Map<EquipmentSlot, ItemStack> collectEquipmentChanges(Map<EquipmentSlot, ItemStack> lastSeen) {
        // With no change this returns an empty map, while the game returns null.
        Map<EquipmentSlot, ItemStack> changes = new EnumMap<>(EquipmentSlot.class);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack current = getItemBySlot(slot);
            if (equipmentHasChanged(lastSeen.get(slot), current)) {
                changes.put(slot, current);
                lastSeen.put(slot, current.copy());
            }
        }
        return changes;
    }
}
