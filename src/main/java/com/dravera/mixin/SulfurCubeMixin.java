/*
 * Lets a sulfur cube carry a second swallowed block beside its body armor block, and turns both
 * blocks into one set of behaviour and attribute values. The second block lives in synced entity
 * data, so clients see it; setSecondBlock rebuilds the combination through applyCombination on
 * every change. The injected interaction, pickup, shearing and equipment hooks decide which half a
 * block goes into or leaves. The save and bucket hooks write the second block out and read it back
 * through the same setter. A server-side tick hook recomputes special-interaction flags from both
 * blocks and can prime the cube.
 */
package com.dravera.mixin;

import com.dravera.SulfurCubeBlockCombinations;
import com.dravera.SulfurCubeCombinationAccess;
import com.dravera.SulfurCubeSpecialInteractions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.SulfurCubeArchetype;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Implementing SulfurCubeCombinationAccess lets other code cast a SulfurCube to that interface and
 * read or write the second block and the flags.
 */
@Mixin({ SulfurCube.class })
public abstract class SulfurCubeMixin implements SulfurCubeCombinationAccess {
	// Holds an empty stack when there is no second block, and otherwise a single item, since the
	// setter copies with a count of 1.
	@Unique
	private static final EntityDataAccessor<ItemStack> SECOND_BLOCK = SynchedEntityData.defineId(
			SulfurCube.class,
			EntityDataSerializers.ITEM_STACK
	);
	// Bit flags that the tick hook recomputes each server tick; they are synced so the client side
	// can read them too.
	@Unique
	private static final EntityDataAccessor<Integer> SPECIAL_INTERACTION_FLAGS = SynchedEntityData.defineId(
			SulfurCube.class,
			EntityDataSerializers.INT
	);

	// applyCombination resets this and the shadowed behaviour fields below, then rebuilds them
	// from the archetypes of both blocks, so values written elsewhere last only until the next
	// recombination.
	@Shadow
	private boolean floatsInLiquids;

	@Shadow
	private Optional<SulfurCubeArchetype.ExplosionData> explosionData;

	@Shadow
	private SulfurCubeArchetype.KnockbackModifiers knockbackModifier;

	@Shadow
	private SulfurCubeArchetype.SoundSettings soundSettings;

	// Final, so applyCombination clears and refills this list in place rather than replacing it.
	@Shadow
	@Final
	private List<SulfurCubeArchetype.ContactDamage> contactDamages;

	// Supplies the archetypes that collectArchetypes merges for each block.
	@Shadow
	public abstract List<SulfurCubeArchetype> matchingArchetypes(ItemStack stack);

	@Invoker("getAbsorbSound")
	protected abstract SoundEvent sulfurCube$getAbsorbSound();

	@Invoker("getEjectSound")
	protected abstract SoundEvent sulfurCube$getEjectSound();

	@Shadow
	public abstract boolean canExplode();

	@Shadow
	public abstract boolean isPrimed();

	@Shadow
	public abstract boolean primeTime(boolean detonate);

	// pickUpItem only swallows ground items while this is at most zero; removeHalf and shear set
	// it to 100 so a just-ejected block is not swallowed straight back.
	@Shadow
	private int pickupTimer;

	// Each modifier the last applyCombination added, paired with its attribute, so the next call
	// can remove exactly those before adding fresh ones.
	@Unique
	private final List<AttributeBinding> sulfurCube$combinedModifiers = new ArrayList<>();

	// Records which half the player aimed at when right-clicking with shears in mobInteract; shear
	// then ejects that half. It starts on the second half.
	@Unique
	private boolean sulfurCube$targetSecondHalfForShearing = true;

	// Both entries need registering here, with their empty defaults, before any get or set on them
	// can work.
	@Inject(method = { "defineSynchedData" }, at = { @At("TAIL") })
	private void sulfurCube$defineSecondBlock(SynchedEntityData.Builder builder, CallbackInfo ci) {
		builder.define(SECOND_BLOCK, ItemStack.EMPTY);
		builder.define(SPECIAL_INTERACTION_FLAGS, 0);
	}

	@Override
	public ItemStack sulfurCube$getSecondBlock() {
		return ((SulfurCube)(Object)this).getEntityData().get(SECOND_BLOCK);
	}

	@Override
	public void sulfurCube$setSecondBlock(ItemStack stack) {
		// Example: a stack of 16 is stored as a one-item copy, so the caller's stack is not
		// changed. The combination is then rebuilt for the new pair.
		ItemStack stored = stack.isEmpty() ? ItemStack.EMPTY : stack.copyWithCount(1);
		((SulfurCube)(Object)this).getEntityData().set(SECOND_BLOCK, stored);
		this.sulfurCube$applyCombination();
	}

	@Override
	public int sulfurCube$getSpecialInteractionFlags() {
		return ((SulfurCube)(Object)this).getEntityData().get(SPECIAL_INTERACTION_FLAGS);
	}

	@Override
	public void sulfurCube$setSpecialInteractionFlags(int flags) {
		((SulfurCube)(Object)this).getEntityData().set(SPECIAL_INTERACTION_FLAGS, flags);
	}

	// The flags are computed only on the server, and the client gets them through sync. When the
	// observer-TNT flag is set, the cube primes without detonating, but only if it can explode and
	// is not already primed.
	@Inject(method = { "tick" }, at = { @At("TAIL") })
	private void sulfurCube$tickSpecialInteractions(CallbackInfo ci) {
		SulfurCube cube = (SulfurCube)(Object)this;
		if (!cube.level().isClientSide()) {
			int flags = SulfurCubeSpecialInteractions.computeFlags(
					cube,
					cube.getBodyArmorItem(),
					this.sulfurCube$getSecondBlock()
			);
			this.sulfurCube$setSpecialInteractionFlags(flags);
			if (SulfurCubeSpecialInteractions.isObserverTntPlayerPrimeActive(flags)
					&& this.canExplode()
					&& !this.isPrimed()) {
				this.primeTime(false);
			}
		}
	}

	// Runs before the call to AbstractCubeMob.collectEquipmentChanges. If the body slot changed,
	// the combination is rebuilt so the attributes follow the new first block.
	@Inject(method = { "collectEquipmentChanges" }, at = { @At(value = "INVOKE",
			target = "Lnet/minecraft/world/entity/monster/cubemob/AbstractCubeMob;collectEquipmentChanges(Ljava/util/Map;)Ljava/util/Map;",
			shift = At.Shift.BEFORE) })
	private void sulfurCube$refreshCombination(Map<EquipmentSlot, ItemStack> equipmentChanges,
			CallbackInfoReturnable<Map<EquipmentSlot, ItemStack>> cir) {
		SulfurCube cube = (SulfurCube)(Object)this;
		if (cube.equipmentHasChanged(equipmentChanges.get(EquipmentSlot.BODY), cube.getBodyArmorItem())) {
			this.sulfurCube$applyCombination();
		}
	}

	// An adult cube that wears a body block and has a free second slot takes a swallowable stack
	// that differs from its body block into the second slot. Returning true skips the original
	// equip logic. The sound plays on both sides, but only the server stores the block.
	@Inject(method = { "equipItem" }, at = { @At("HEAD") }, cancellable = true)
	private void sulfurCube$equipSecondBlock(ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
		SulfurCube cube = (SulfurCube)(Object)this;
		if (!cube.isBaby() && cube.hasBodyItem() && this.sulfurCube$getSecondBlock().isEmpty()
				&& stack.is(ItemTags.DRAVERA_SWALLOWABLE)
				&& !ItemStack.isSameItemSameComponents(cube.getBodyArmorItem(), stack)) {
			if (!cube.level().isClientSide()) {
				this.sulfurCube$setSecondBlock(stack);
			}
			cube.playSound(this.sulfurCube$getAbsorbSound());
			cir.setReturnValue(true);
		}
	}

	// Uses the same conditions as equipItem, so canHoldItem agrees with what that hook accepts. In
	// any other case the original answer stands.
	@Inject(method = { "canHoldItem" }, at = { @At("HEAD") }, cancellable = true)
	private void sulfurCube$canHoldSecondBlock(ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
		SulfurCube cube = (SulfurCube)(Object)this;
		if (!cube.isBaby() && cube.hasBodyItem() && this.sulfurCube$getSecondBlock().isEmpty()
				&& stack.is(ItemTags.DRAVERA_SWALLOWABLE)
				&& !ItemStack.isSameItemSameComponents(cube.getBodyArmorItem(), stack)) {
			cir.setReturnValue(true);
		}

	}

	// Loot pickup is allowed whenever the second slot is free; the item check happens in
	// pickUpItem.
	@Inject(method = { "canPickUpLoot" }, at = { @At("HEAD") }, cancellable = true)
	private void sulfurCube$canPickUpSecondBlockFromGround(CallbackInfoReturnable<Boolean> cir) {
		SulfurCube cube = (SulfurCube)(Object)this;
		if (!cube.isBaby() && cube.hasBodyItem() && this.sulfurCube$getSecondBlock().isEmpty()) {
			cir.setReturnValue(true);
		}

	}

	// Swallows one item from a ground stack. A stack matching the body block is cancelled, so
	// neither this hook nor the original pickup takes it.
	@Inject(method = { "pickUpItem" }, at = { @At("HEAD") }, cancellable = true)
	private void sulfurCube$pickUpSecondBlockFromGround(ServerLevel level, ItemEntity itemEntity, CallbackInfo ci) {
		SulfurCube cube = (SulfurCube)(Object)this;
		ItemStack stack = itemEntity.getItem();
		if (this.pickupTimer <= 0 && !cube.isBaby() && cube.hasBodyItem() && this.sulfurCube$getSecondBlock()
				.isEmpty() && stack.is(ItemTags.DRAVERA_SWALLOWABLE)) {
			if (ItemStack.isSameItemSameComponents(cube.getBodyArmorItem(), stack)) {
				ci.cancel();
				return;
			}

			cube.onItemPickup(itemEntity);
			// split(1) takes one item out of the ground entity's own stack. Example: an entity
			// holding 3 keeps 2 and stays in the world, while an entity holding 1 is discarded
			// below.
			this.sulfurCube$setSecondBlock(stack.split(1));
			cube.playSound(this.sulfurCube$getAbsorbSound());
			cube.take(itemEntity, 1);
			if (stack.isEmpty()) {
				itemEntity.discard();
			}

			ci.cancel();
		}
	}

	// With shears, this only records the aimed half and returns without a result, so the original
	// shearing path goes on. With a swallowable block, three cases follow: eject the aimed half,
	// pass, or place the held block.
	@Inject(method = { "mobInteract" }, at = { @At("HEAD") }, cancellable = true)
	private void sulfurCube$placeOrSwapTargetedHalf(Player player, InteractionHand hand,
			CallbackInfoReturnable<InteractionResult> cir) {
		SulfurCube cube = (SulfurCube)(Object)this;
		ItemStack heldStack = player.getItemInHand(hand);
		ItemStack secondBlock = this.sulfurCube$getSecondBlock();
		boolean targetSecondHalf = this.sulfurCube$isTargetingSecondHalf(player);
		if (heldStack.is(Items.SHEARS)) {
			this.sulfurCube$targetSecondHalfForShearing = targetSecondHalf;
			return;
		} else if (!cube.isBaby() && !cube.isPrimed() && cube.hasBodyItem() && heldStack.is(ItemTags.DRAVERA_SWALLOWABLE)) {
			// targetedBlock is empty when the second half is aimed at but unfilled.
			ItemStack targetedBlock = targetSecondHalf ? secondBlock : cube.getBodyArmorItem();
			ItemStack otherBlock = targetSecondHalf ? cube.getBodyArmorItem() : secondBlock;
			// Example: the body holds block A and the second half holds B, the second half is
			// aimed at, and the player holds A. The other half matches and the aimed one does not,
			// so B is ejected instead of a third block being placed.
			if (!secondBlock.isEmpty() && ItemStack.isSameItemSameComponents(otherBlock, heldStack)
					&& !ItemStack.isSameItemSameComponents(targetedBlock, heldStack)) {
				if (!cube.level().isClientSide()) {
					this.sulfurCube$removeHalf(targetSecondHalf, (ServerLevel) cube.level());
				}
				cube.playSound(this.sulfurCube$getEjectSound());
				cube.gameEvent(GameEvent.ENTITY_INTERACT);
				cir.setReturnValue(InteractionResult.SUCCESS_SERVER);
				return;
			} else if (ItemStack.isSameItemSameComponents(targetedBlock, heldStack)
					|| ItemStack.isSameItemSameComponents(otherBlock, heldStack)) {
				cir.setReturnValue(InteractionResult.PASS);
				return;
			}

			if (!cube.level().isClientSide()) {
				ItemStack replacement = heldStack.copyWithCount(1);
				if (targetSecondHalf) {
					// The old second block is dropped before it is overwritten, so it is not lost.
					if (!secondBlock.isEmpty()) {
						cube.spawnAtLocation((ServerLevel) cube.level(), secondBlock);
					}
					this.sulfurCube$setSecondBlock(replacement);
				} else {
					if (!secondBlock.isEmpty()) {
						cube.spawnAtLocation((ServerLevel) cube.level(), cube.getBodyArmorItem());
					} else {
						// With the second slot free, the old body block moves there instead of
						// dropping, so aiming at the first half still gives the cube two blocks.
						this.sulfurCube$setSecondBlock(cube.getBodyArmorItem());
					}

					cube.setItemSlot(EquipmentSlot.BODY, replacement);
					// setSecondBlock rebuilt the combination before the body slot changed, so it
					// is rebuilt again here with the new body block.
					this.sulfurCube$applyCombination();
				}
			}
			// One held item is consumed on both sides, while the block state changes only on the
			// server.
			heldStack.consume(1, player);
			cube.playSound(this.sulfurCube$getAbsorbSound());
			cube.gameEvent(GameEvent.ENTITY_INTERACT);
			cir.setReturnValue(InteractionResult.SUCCESS_SERVER);
		}
	}

	// With a second block present, shearing ejects the half chosen by the last shears interaction
	// and cancels the original shear. With no second block, the original shear runs.
	@Inject(method = { "shear" }, at = { @At("HEAD") }, cancellable = true)
	private void sulfurCube$shearSecondBlock(ServerLevel level, SoundSource source, ItemStack shears, CallbackInfo ci) {
		ItemStack secondBlock = this.sulfurCube$getSecondBlock();
		if (!secondBlock.isEmpty()) {
			SulfurCube cube = (SulfurCube)(Object)this;
			this.sulfurCube$removeHalf(this.sulfurCube$targetSecondHalfForShearing, level);
			cube.playSound(this.sulfurCube$getEjectSound());
			this.pickupTimer = 100;
			ci.cancel();
		}
	}

	// Callers only reach this while a second block exists. Removing the first half drops the body
	// block and promotes the second block into the body slot. Clearing the second slot last
	// triggers a recombination that already sees the new body.
	@Unique
	private void sulfurCube$removeHalf(boolean secondHalf, ServerLevel level) {
		SulfurCube cube = (SulfurCube)(Object)this;
		ItemStack secondBlock = this.sulfurCube$getSecondBlock();
		this.pickupTimer = 100;
		if (secondHalf) {
			cube.spawnAtLocation(level, secondBlock);
			this.sulfurCube$setSecondBlock(ItemStack.EMPTY);
			return;
		}

		cube.spawnAtLocation(level, cube.getBodyArmorItem());
		cube.setItemSlot(EquipmentSlot.BODY, secondBlock);
		this.sulfurCube$setSecondBlock(ItemStack.EMPTY);
	}

	// Added after the original bucket data is written, under the same key the entity save uses,
	// and only when a second block exists.
	@Inject(method = { "saveToBucketTag" }, at = { @At("TAIL") })
	private void sulfurCube$saveSecondBlockToBucket(ItemStack bucket, CallbackInfo ci) {
		ItemStack secondBlock = this.sulfurCube$getSecondBlock();
		if (!secondBlock.isEmpty()) {
			CustomData.update(DataComponents.BUCKET_ENTITY_DATA, bucket, tag ->
					tag.store(SECOND_BLOCK_KEY, ItemStack.CODEC, secondBlock)
			);
		}
	}

	// A missing key gives an empty stack, so a bucket without the entry clears the second block.
	// The setter then rebuilds the combination.
	@Inject(method = { "loadFromBucketTag" }, at = { @At("TAIL") })
	private void sulfurCube$loadSecondBlockFromBucket(CompoundTag tag, CallbackInfo ci) {
		this.sulfurCube$setSecondBlock(tag.read(SECOND_BLOCK_KEY, ItemStack.CODEC).orElse(ItemStack.EMPTY));
	}

	@Inject(method = { "addAdditionalSaveData" }, at = { @At("TAIL") })
	private void sulfurCube$saveSecondBlock(ValueOutput output, CallbackInfo ci) {
		ItemStack secondBlock = this.sulfurCube$getSecondBlock();
		if (!secondBlock.isEmpty()) {
			output.store(SECOND_BLOCK_KEY, ItemStack.CODEC, secondBlock);
		}

	}

	// The combined modifiers are transient, so this load, going through the setter, is what
	// restores them after a reload.
	@Inject(method = { "readAdditionalSaveData" }, at = { @At("TAIL") })
	private void sulfurCube$loadSecondBlock(ValueInput input, CallbackInfo ci) {
		this.sulfurCube$setSecondBlock(input.read(SECOND_BLOCK_KEY, ItemStack.CODEC).orElse(ItemStack.EMPTY));
	}

	// A full rebuild each time: old combined modifiers are removed and the archetypes of both
	// blocks are gathered, with an identical second block counted once. The behaviour fields are
	// then folded together: any buoyant archetype makes the cube float, the last present explosion
	// wins, and every contact damage is kept. Sound settings come from the last archetype, and
	// knockback is averaged.
	@Unique
	private void sulfurCube$applyCombination() {
		SulfurCube cube = (SulfurCube)(Object)this;
		ItemStack firstBlock = cube.getBodyArmorItem();
		ItemStack secondBlock = this.sulfurCube$getSecondBlock();
		boolean duplicatedBlock = ItemStack.isSameItemSameComponents(firstBlock, secondBlock);
		// Two distinct blocks share the attribute budget, so each contributes half
		int divisor = !secondBlock.isEmpty() && !duplicatedBlock ? 2 : 1;

		for (AttributeBinding binding : this.sulfurCube$combinedModifiers) {
			AttributeInstance instance = cube.getAttribute(binding.attribute());
			if (instance != null) {
				instance.removeModifier(binding.modifier());
			}
		}
		this.sulfurCube$combinedModifiers.clear();

		Map<AttributeKey, Double> combinedAmounts = new LinkedHashMap<>();
		List<SulfurCubeArchetype> archetypes = new ArrayList<>();
		Set<AttributeKey> firstAttributes = this.sulfurCube$collectArchetypes(firstBlock, archetypes, combinedAmounts);
		Set<AttributeKey> secondAttributes = Set.of();
		// For an identical pair the second block adds nothing, and with the divisor at 1 the
		// amounts stay those of the first block alone.
		if (!duplicatedBlock) {
			secondAttributes = this.sulfurCube$collectArchetypes(secondBlock, archetypes, combinedAmounts);
		}

		this.floatsInLiquids = false;
		this.explosionData = Optional.empty();
		this.contactDamages.clear();
		// These defaults remain when neither block matches any archetype.
		this.knockbackModifier = SulfurCubeArchetype.DEFAULT_KNOCKBACK_MODIFIERS;
		this.soundSettings = SulfurCubeArchetype.DEFAULT_SOUND_SETTINGS;

		float horizontalKnockback = 0.0F;
		float verticalKnockback = 0.0F;
		int knockbackCount = 0;

		for (SulfurCubeArchetype archetype : archetypes) {
			this.floatsInLiquids |= archetype.buoyant();
			if (archetype.explosion().isPresent()) {
				this.explosionData = archetype.explosion();
			}
			archetype.contactDamage().ifPresent(this.contactDamages::add);
			this.knockbackModifier = archetype.knockbackModifiers();
			this.soundSettings = archetype.soundSettings();
			horizontalKnockback += archetype.knockbackModifiers().horizontalPower();
			verticalKnockback += archetype.knockbackModifiers().verticalPower();
			knockbackCount++;
		}

		// Example: horizontal powers of 1.0 and 0.5 average to 0.75, and that average replaces the
		// per-archetype value set in the loop.
		if (knockbackCount > 0) {
			this.knockbackModifier = new SulfurCubeArchetype.KnockbackModifiers(
					horizontalKnockback / knockbackCount,
					verticalKnockback / knockbackCount
			);
		}

		int index = 0;
		for (Map.Entry<AttributeKey, Double> entry : combinedAmounts.entrySet()) {
			AttributeKey key = entry.getKey();
			AttributeInstance instance = cube.getAttribute(key.attribute());
			if (instance == null) {
				continue;
			}

			// Ids run combined_0, combined_1 and so on in map insertion order, counting only
			// attributes the cube has. Reusing them is fine, because the previous set was removed
			// first.
			Identifier id = Identifier.fromNamespaceAndPath(SulfurCubeBlockCombinations.MOD_ID, "combined_" + index++);
			double amount = entry.getValue() / divisor;
			// Example: the first block gives +4 and the second +2 under one key. The sum of 6
			// halves to 3, and since both blocks supply the key it becomes 3.75.
			if (firstAttributes.contains(key) && secondAttributes.contains(key)) {
				amount *= SHARED_ATTRIBUTE_SYNERGY;
			}
			AttributeModifier modifier = new AttributeModifier(id, amount, key.operation());
			instance.addOrUpdateTransientModifier(modifier);
			this.sulfurCube$combinedModifiers.add(new AttributeBinding(key.attribute(), modifier));
		}
	}

	// Casts an 8-block ray from the player's eye along the look direction against the bounding
	// box. A miss falls back to the cube's position, which gives a localX of 0 and therefore the
	// second half.
	@Unique
	private boolean sulfurCube$isTargetingSecondHalf(Player player) {
		SulfurCube cube = (SulfurCube)(Object)this;
		Vec3 eyePosition = player.getEyePosition();
		Vec3 viewEnd = eyePosition.add(player.getLookAngle().scale(8.0));
		Vec3 hit = cube.getBoundingBox().clip(eyePosition, viewEnd).orElse(cube.position());
		double relativeX = hit.x - cube.position().x;
		double relativeZ = hit.z - cube.position().z;
		// Project the hit point onto the cube's local sideways axis to pick a half
		double yaw = Math.toRadians(cube.getYRot());
		double localX = relativeX * Math.cos(yaw) + relativeZ * Math.sin(yaw);
		// Example: at a yaw of 0, a hit 0.3 east of the centre gives a localX of 0.3, so the
		// second half is targeted.
		return localX >= 0.0;
	}

	// Appends to the shared archetype list and amount map, and returns the keys this stack
	// contributed; an empty stack contributes nothing. Each archetype's own modifier is taken off
	// the attribute so that only the combined modifier applies.
	@Unique
	private Set<AttributeKey> sulfurCube$collectArchetypes(ItemStack stack, List<SulfurCubeArchetype> archetypes,
			Map<AttributeKey, Double> combinedAmounts) {
		Set<AttributeKey> attributes = new LinkedHashSet<>();
		if (stack.isEmpty()) {
			return attributes;
		}
		for (SulfurCubeArchetype archetype : this.matchingArchetypes(stack)) {
			archetypes.add(archetype);
			for (SulfurCubeArchetype.AttributeEntry entry : archetype.attributeModifiers()) {
				AttributeInstance instance = ((SulfurCube)(Object)this).getAttribute(entry.attribute());
				if (instance != null) {
					instance.removeModifier(entry.modifier());
				}
				AttributeModifier modifier = entry.modifier();
				AttributeKey key = new AttributeKey(entry.attribute(), modifier.operation());
				attributes.add(key);
				// Amounts with the same key are summed, including those from two archetypes of the
				// same stack.
				combinedAmounts.merge(key, modifier.amount(), Double::sum);
			}
		}
		return attributes;
	}

	// Used in both the bucket data and the entity save data.
	@Unique
	private static final String SECOND_BLOCK_KEY = "dravera_second_block";
	// Applied to a summed amount only when both blocks contributed that key.
	@Unique
	private static final double SHARED_ATTRIBUTE_SYNERGY = 1.25;

	// Amounts are grouped by attribute and operation, so modifiers on one attribute with different
	// operations are never added together.
	@Unique
	private record AttributeKey(Holder<Attribute> attribute, AttributeModifier.Operation operation) {
	}

	// Records where a combined modifier went, so applyCombination can remove it on the next
	// rebuild.
	@Unique
	private record AttributeBinding(Holder<Attribute> attribute, AttributeModifier modifier) {
	}
}
