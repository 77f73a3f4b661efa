// Stands in for the game's SulfurCube: a cube mob that swallows a block into its body slot and takes on its archetypes.
package net.minecraft.world.entity.monster.cubemob;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.SulfurCubeArchetype;
import net.minecraft.world.entity.SulfurCubeArchetype.*;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class SulfurCube extends AbstractCubeMob {
    private static final AttributeModifier.Operation ADD = AttributeModifier.Operation.ADD_VALUE;
    private static final List<SulfurCubeArchetype> ARCHETYPES = List.of(
            archetype("stone", Items.STONE, List.of(new AttributeEntry(Attributes.MAX_HEALTH, new AttributeModifier(id("stone_health"), 4.0, ADD)),
                    new AttributeEntry(Attributes.ARMOR, new AttributeModifier(id("stone_armor"), 2.0, ADD))), false, null, 1.0F, new KnockbackModifiers(1.0F, 0.5F)),
            archetype("dirt", Items.DIRT, List.of(new AttributeEntry(Attributes.MAX_HEALTH, new AttributeModifier(id("dirt_health"), 2.0, ADD))),
                    true, null, null, new KnockbackModifiers(0.5F, 1.5F)),
            archetype("tnt", Items.TNT, List.of(), false, new ExplosionData(3.0F), 2.0F, new KnockbackModifiers(2.0F, 2.0F)));

    private boolean floatsInLiquids;
    private Optional<ExplosionData> explosionData = Optional.empty();
    private KnockbackModifiers knockbackModifier = SulfurCubeArchetype.DEFAULT_KNOCKBACK_MODIFIERS;
    private SoundSettings soundSettings = SulfurCubeArchetype.DEFAULT_SOUND_SETTINGS;
    private final List<ContactDamage> contactDamages = new ArrayList<>();
    private int pickupTimer;
    private int fuse = -1;
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(Map.of(EquipmentSlot.MAINHAND, ItemStack.EMPTY, EquipmentSlot.BODY, ItemStack.EMPTY));

    public SulfurCube(Level level) { super(level, 1.0F, 1.0F); }

    private static Identifier id(String path) { return Identifier.withDefaultNamespace("sulfur_cube." + path); }

    private static SulfurCubeArchetype archetype(String name, Item item, List<AttributeEntry> modifiers, boolean buoyant,
            ExplosionData explosion, Float contactDamage, KnockbackModifiers knockback) {
        SoundSettings sounds = new SoundSettings(new SoundEvent("block." + name + ".absorb"), new SoundEvent("block." + name + ".eject"));
        return new SulfurCubeArchetype(List.of(item), modifiers, buoyant, Optional.ofNullable(explosion),
                Optional.ofNullable(contactDamage).map(ContactDamage::new), knockback, sounds);
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { }
    public List<SulfurCubeArchetype> matchingArchetypes(ItemStack stack) { return ARCHETYPES.stream().filter(a -> a.items().contains(stack.getItem())).toList(); }
    protected SoundEvent getAbsorbSound() { return soundSettings.absorbSound(); }
    protected SoundEvent getEjectSound() { return soundSettings.ejectSound(); }
    public boolean canExplode() { return explosionData.isPresent(); }
    public boolean isPrimed() { return fuse >= 0; }

    public boolean primeTime(boolean detonate) {
        if (!canExplode()) return false;
        fuse = detonate ? 0 : 30;
        return true;
    }

    // The body block's archetypes replace those of the block it held before.
    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.BODY) {
            matchingArchetypes(getBodyArmorItem()).forEach(a -> a.attributeModifiers().forEach(e -> getAttribute(e.attribute()).removeModifier(e.modifier())));
            floatsInLiquids = false;
            explosionData = Optional.empty();
            contactDamages.clear();
            knockbackModifier = SulfurCubeArchetype.DEFAULT_KNOCKBACK_MODIFIERS;
            soundSettings = SulfurCubeArchetype.DEFAULT_SOUND_SETTINGS;
            for (SulfurCubeArchetype archetype : matchingArchetypes(stack)) {
                archetype.attributeModifiers().forEach(e -> getAttribute(e.attribute()).addOrUpdateTransientModifier(e.modifier()));
                floatsInLiquids |= archetype.buoyant();
                if (archetype.explosion().isPresent()) explosionData = archetype.explosion();
                archetype.contactDamage().ifPresent(contactDamages::add);
                knockbackModifier = archetype.knockbackModifiers();
                soundSettings = archetype.soundSettings();
            }
        }
        super.setItemSlot(slot, stack);
    }

    @Override
    public void tick() {
        if (pickupTimer > 0) pickupTimer--;
        if (level() instanceof ServerLevel level && canPickUpLoot()) {
            for (Entity entity : List.copyOf(level.entities)) {
                if (entity instanceof ItemEntity item && item.isAlive() && item.getBoundingBox().intersects(getBoundingBox())) pickUpItem(level, item);
            }
        }
        collectEquipmentChanges(lastEquipment);
        if (fuse > 0 && --fuse == 0) discard();
    }

    @Override
    protected Map<EquipmentSlot, ItemStack> collectEquipmentChanges(Map<EquipmentSlot, ItemStack> lastSeen) { return super.collectEquipmentChanges(lastSeen); }

    private boolean canSwallow(ItemStack stack) { return !isBaby() && !hasBodyItem() && stack.is(ItemTags.DRAVERA_SWALLOWABLE); }
    public boolean canHoldItem(ItemStack stack) { return canSwallow(stack); }
    public boolean canPickUpLoot() { return !isBaby() && !hasBodyItem(); }

    public boolean equipItem(ItemStack stack) {
        if (!canSwallow(stack)) return false;
        setItemSlot(EquipmentSlot.BODY, stack.copyWithCount(1));
        return true;
    }

    protected void pickUpItem(ServerLevel level, ItemEntity item) {
        ItemStack stack = item.getItem();
        if (!canSwallow(stack)) return;
        onItemPickup(item);
        setItemSlot(EquipmentSlot.BODY, stack.split(1));
        take(item, 1);
        if (stack.isEmpty()) item.discard();
    }

    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        if (held.is(Items.SHEARS) && hasBodyItem()) {
            shear((ServerLevel) level(), SoundSource.PLAYERS, held);
        } else if (canSwallow(held)) {
            setItemSlot(EquipmentSlot.BODY, held.copyWithCount(1));
            held.consume(1, player);
        } else {
            return InteractionResult.PASS;
        }
        return InteractionResult.SUCCESS_SERVER;
    }

    public void shear(ServerLevel level, SoundSource source, ItemStack shears) {
        spawnAtLocation(level, getBodyArmorItem());
        setItemSlot(EquipmentSlot.BODY, ItemStack.EMPTY);
    }

    public void saveToBucketTag(ItemStack bucket) {
        CustomData.update(DataComponents.BUCKET_ENTITY_DATA, bucket, tag -> tag.store("body_block", ItemStack.CODEC, getBodyArmorItem()));
    }

    public void loadFromBucketTag(CompoundTag tag) { setItemSlot(EquipmentSlot.BODY, tag.read("body_block", ItemStack.CODEC).orElse(ItemStack.EMPTY)); }
    @Override public void addAdditionalSaveData(ValueOutput output) { output.store("body_block", ItemStack.CODEC, getBodyArmorItem()); }
    @Override public void readAdditionalSaveData(ValueInput input) { setItemSlot(EquipmentSlot.BODY, input.read("body_block", ItemStack.CODEC).orElse(ItemStack.EMPTY)); }
}
