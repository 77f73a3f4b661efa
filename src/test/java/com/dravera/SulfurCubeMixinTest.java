/*
 * Tests the two-block sulfur cube through SulfurCubeCombinationAccess, the interface each
 * SulfurCube is cast to for its second block slot and its interaction flags. The tests cover
 * taking a second block by equipping, by ground pickup and by player interaction; dropping a half
 * by shearing; keeping the second block through bucket data, save data and the bucket tooltip;
 * combining the two blocks' stats; and the observer-pair flags. Every cube, item entity and player
 * lives in the one ServerLevel field. JUnit's default per-method instance makes that level fresh
 * for each test, so drops() sees only the current test's entities.
 */
package com.dravera;

import static net.minecraft.world.item.Items.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.SulfurCubeArchetype.ContactDamage;
import net.minecraft.world.entity.SulfurCubeArchetype.KnockbackModifiers;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.SulfurCubeContent;

import org.junit.jupiter.api.Test;

class SulfurCubeMixinTest {
    private final ServerLevel level = new ServerLevel();

    /**
     * Builds an adult cube with a body block and a second block; AIR leaves the second slot empty,
     * which second() then reads back as AIR.
     */
    private SulfurCube cube(Item body, Item second) {
        SulfurCube cube = new SulfurCube(level);
        cube.setItemSlot(EquipmentSlot.BODY, new ItemStack(body, 1));
        ((SulfurCubeCombinationAccess) cube).sulfurCube$setSecondBlock(new ItemStack(second, 1));
        return cube;
    }

    private static Item second(SulfurCube cube) {
        return ((SulfurCubeCombinationAccess) cube).sulfurCube$getSecondBlock().getItem();
    }

    /**
     * Reads the cube's interaction flags, which the observer test sees as 0, 1 or 2 after each
     * tick.
     */
    private static int flags(SulfurCube cube) {
        return ((SulfurCubeCombinationAccess) cube).sulfurCube$getSpecialInteractionFlags();
    }

    /**
     * Spawns a ground stack in the level, where a cube tick can pick from it and drops() lists it.
     */
    private ItemEntity drop(Item item, int count) {
        ItemEntity entity = new ItemEntity(level, new ItemStack(item, count));
        level.addFreshEntity(entity);
        return entity;
    }

    /**
     * Casts every entity in the level to ItemEntity, so it throws ClassCastException once a Player
     * is in the level; the observer test, which adds one, never calls it.
     */
    private List<Item> drops() {
        return level.entities.stream().map(entity -> ((ItemEntity) entity).getItem().getItem()).toList();
    }

    // A player holding the item, 3 blocks in front of the cube and looking at x.
    private static InteractionResult interact(SulfurCube cube, Player player, Item held, double x) {
        // Negative x aims at the body half and positive x at the second half: TNT at -0.25
        // replaces the body, while DIRT at 0.25 fills the second slot. The held stack of 2 shows
        // whether one item was used (1 left) or none (2 left).
        player.setPos(x, -1.0, -3.0);
        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(held, 2));
        return cube.mobInteract(player, InteractionHand.MAIN_HAND);
    }

    /**
     * Reads a private SulfurCube field by name through reflection, so renaming that field makes
     * the stats test throw NoSuchFieldException rather than fail an assertion.
     */
    private static Object field(SulfurCube cube, String name) throws ReflectiveOperationException {
        var field = SulfurCube.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(cube);
    }

    @Test
    void takesASecondBlockOnlyIntoTheFreeSlotOfAnAdultWithABody() {
        SulfurCube cube = cube(STONE, AIR);
        assertTrue(cube.canHoldItem(new ItemStack(DIRT, 1)));
        // Equipping a stack of 4 stores a single DIRT.
        assertTrue(cube.equipItem(new ItemStack(DIRT, 4)));
        assertEquals(1, ((SulfurCubeCombinationAccess) cube).sulfurCube$getSecondBlock().getCount());
        SulfurCube baby = cube(STONE, AIR);
        baby.setBaby(true);
        // Each cube refuses a different block: the now-full cube refuses TNT, the baby refuses
        // DIRT, and a fresh stone cube refuses STONE, a copy of its body. Their second slots stay
        // DIRT, AIR and AIR.
        for (SulfurCube refused : List.of(cube, baby, cube(STONE, AIR))) {
            Item held = refused == baby ? DIRT : refused == cube ? TNT : STONE;
            assertFalse(refused.canHoldItem(new ItemStack(held, 1)));
            assertFalse(refused.equipItem(new ItemStack(held, 1)));
            assertEquals(refused == cube ? DIRT : AIR, second(refused));
        }
        // Without a body, an equipped block goes into the body slot and the second slot stays
        // empty.
        SulfurCube bodiless = cube(AIR, AIR);
        assertTrue(bodiless.equipItem(new ItemStack(DIRT, 1)));
        assertEquals(List.of(DIRT, AIR), List.of(bodiless.getBodyArmorItem().getItem(), second(bodiless)));
    }

    @Test
    void picksUpOneItemOfAGroundStackButNoCopyOfTheBodyNorDuringThePause() {
        SulfurCube cube = cube(STONE, AIR);
        ItemEntity stone = drop(STONE, 1);
        ItemEntity dirt = drop(DIRT, 3);
        // One tick takes a single DIRT from the stack of 3, leaving 2, and skips the STONE stack
        // because it copies the body; both ground entities stay in the level.
        cube.tick();
        assertEquals(DIRT, second(cube));
        assertEquals(List.of(1, 2), List.of(stone.getItem().getCount(), dirt.getItem().getCount()));
        assertEquals(List.of(STONE, DIRT), drops());

        // Shearing drops the DIRT second block and pauses pickup: on ticks 1 to 99 the cube
        // ignores the DIRT on the ground, and the 100th tick takes one again.
        cube.shear(level, SoundSource.PLAYERS, new ItemStack(SHEARS, 1));
        for (int tick = 1; tick < 100; tick++) {
            cube.tick();
            assertEquals(AIR, second(cube), "tick " + tick);
        }
        cube.tick();
        assertEquals(DIRT, second(cube));
    }

    @Test
    void aHeldBlockPlacesSwapsOrEjectsTheAimedHalf() {
        Player player = new Player(level);
        SulfurCube cube = cube(STONE, AIR);
        // DIRT aimed at the empty second half is placed and uses one of the two held items; DIRT
        // aimed again at the DIRT half returns PASS.
        assertEquals(InteractionResult.SUCCESS_SERVER, interact(cube, player, DIRT, 0.25));
        assertEquals(DIRT, second(cube));
        assertEquals(1, player.getItemInHand(InteractionHand.MAIN_HAND).getCount());
        assertEquals(InteractionResult.PASS, interact(cube, player, DIRT, 0.25));

        // TNT aimed at the body replaces STONE, which drops. TNT then aimed at the DIRT half, with
        // the body already TNT, ejects DIRT and uses no TNT, so the hand still holds 2.
        interact(cube, player, TNT, -0.25);
        assertEquals(List.of(TNT, DIRT), List.of(cube.getBodyArmorItem().getItem(), second(cube)));
        assertEquals(List.of(STONE), drops());
        assertEquals(InteractionResult.SUCCESS_SERVER, interact(cube, player, TNT, 0.25));
        assertEquals(List.of(TNT, AIR), List.of(cube.getBodyArmorItem().getItem(), second(cube)));
        assertEquals(List.of(STONE, DIRT), drops());
        assertEquals(2, player.getItemInHand(InteractionHand.MAIN_HAND).getCount());

        // STONE aimed at the TNT body moves TNT into the empty second slot instead of dropping it;
        // DIRT aimed at the second half then replaces TNT, which drops.
        interact(cube, player, STONE, -0.25);
        assertEquals(List.of(STONE, TNT), List.of(cube.getBodyArmorItem().getItem(), second(cube)));
        interact(cube, player, DIRT, 0.25);
        assertEquals(List.of(STONE, DIRT), List.of(cube.getBodyArmorItem().getItem(), second(cube)));
        assertEquals(List.of(STONE, DIRT, TNT), drops());
    }

    @Test
    void shearingDropsTheAimedHalfAndPausesPickUp() {
        SulfurCube byDefault = cube(STONE, DIRT);
        // Calling shear directly, with no aim, drops the second block and keeps the body.
        byDefault.shear(level, SoundSource.PLAYERS, new ItemStack(SHEARS, 1));
        byDefault.tick();
        assertEquals(List.of(STONE, AIR), List.of(byDefault.getBodyArmorItem().getItem(), second(byDefault)));
        assertEquals(List.of(DIRT), drops());

        SulfurCube aimed = cube(STONE, DIRT);
        // Shears aimed at the body drop STONE and move DIRT into the body slot.
        assertEquals(InteractionResult.SUCCESS_SERVER, interact(aimed, new Player(level), SHEARS, -0.25));
        assertEquals(List.of(DIRT, AIR), List.of(aimed.getBodyArmorItem().getItem(), second(aimed)));
        SulfurCube oneBlock = cube(TNT, AIR);
        // With no second block, shearing drops the body itself.
        oneBlock.shear(level, SoundSource.PLAYERS, new ItemStack(SHEARS, 1));
        assertTrue(oneBlock.getBodyArmorItem().isEmpty());
        assertEquals(List.of(DIRT, STONE, TNT), drops());
    }

    @Test
    void theSecondBlockSurvivesBucketAndSave() {
        SulfurCube cube = cube(STONE, DIRT);
        ItemStack bucket = new ItemStack(SULFUR_CUBE_BUCKET, 1);
        // Both paths, the bucket tag and the entity save data, are loaded into fresh cubes to
        // check that each one carries the second block.
        cube.saveToBucketTag(bucket);
        SulfurCube fromBucket = new SulfurCube(level);
        fromBucket.loadFromBucketTag(bucket.get(DataComponents.BUCKET_ENTITY_DATA).copyTag());
        CompoundTag saved = new CompoundTag();
        cube.addAdditionalSaveData(saved);
        SulfurCube fromSave = new SulfurCube(level);
        fromSave.readAdditionalSaveData(saved);
        for (SulfurCube loaded : List.of(fromBucket, fromSave)) {
            assertEquals(List.of(STONE, DIRT), List.of(loaded.getBodyArmorItem().getItem(), second(loaded)));
        }
        // Reading a tag without the second block's entry clears the slot to AIR instead of keeping
        // DIRT.
        cube.readAdditionalSaveData(new CompoundTag());
        assertEquals(AIR, second(cube));
    }

    @Test
    void theBucketTooltipEndsWithTheSecondBlock() {
        List<Component> lines = new ArrayList<>();
        // Three tooltips go into one list: a bucket saved with a DIRT second block, one saved with
        // an AIR second block, then a bucket with no saved cube. Only the DIRT bucket adds a line,
        // italic gray, after the gray content line, so the list reads stone, dirt, stone, stone.
        for (Item second : List.of(DIRT, AIR)) {
            ItemStack bucket = new ItemStack(SULFUR_CUBE_BUCKET, 1);
            cube(STONE, second).saveToBucketTag(bucket);
            new SulfurCubeContent(new ItemStack(STONE, 1)).addToTooltip(null, lines::add, null, bucket);
        }
        new SulfurCubeContent(new ItemStack(STONE, 1)).addToTooltip(null, lines::add, null, new ItemStack(SULFUR_CUBE_BUCKET, 1));
        Component stone = Component.translatable("entity.minecraft.dravera.content", Component.translatable("block.minecraft.stone"))
                .withStyle(ChatFormatting.GRAY);
        Component dirt = Component.translatable("entity.minecraft.dravera.content", Component.translatable("block.minecraft.dirt"))
                .withStyle(ChatFormatting.ITALIC, ChatFormatting.GRAY);
        assertEquals(List.of(stone, dirt, stone, stone), lines);
    }

    @Test
    void twoBlocksCombineTheirStats() throws ReflectiveOperationException {
        SulfurCube cube = cube(STONE, DIRT);
        // For STONE with DIRT the expected health is 20 + 6 / 2 * 1.25 = 23.75. The armor of 1.0
        // lies halfway between STONE alone (2.0, checked below) and DIRT alone (0.0, checked at
        // the end).
        assertEquals(20.0 + (4.0 + 2.0) / 2 * 1.25, cube.getAttribute(Attributes.MAX_HEALTH).getValue(), 1e-9);
        assertEquals(1.0, cube.getAttribute(Attributes.ARMOR).getValue(), 1e-9);
        assertEquals(true, field(cube, "floatsInLiquids"));
        assertEquals(new KnockbackModifiers(0.75F, 1.0F), field(cube, "knockbackModifier"));
        // The sound settings are those of DIRT's first matching archetype, that is, the second
        // block's.
        assertEquals(cube.matchingArchetypes(new ItemStack(DIRT, 1)).getFirst().soundSettings(), field(cube, "soundSettings"));
        assertFalse(cube.canExplode());

        // A second block that copies the body, or no second block at all, changes nothing: health
        // 24 and armor 2.0 are STONE's alone.
        for (Item second : List.of(STONE, AIR)) {
            ((SulfurCubeCombinationAccess) cube).sulfurCube$setSecondBlock(new ItemStack(second, 1));
            assertEquals(24.0, cube.getAttribute(Attributes.MAX_HEALTH).getValue(), 1e-9);
            assertEquals(2.0, cube.getAttribute(Attributes.ARMOR).getValue(), 1e-9);
        }
        ((SulfurCubeCombinationAccess) cube).sulfurCube$setSecondBlock(new ItemStack(TNT, 1));
        assertTrue(cube.canExplode());
        assertEquals(List.of(new ContactDamage(1.0F), new ContactDamage(2.0F)), field(cube, "contactDamages"));

        // After the body becomes DIRT and the cube ticks, the stats are those of DIRT with TNT:
        // health 21, armor 0.0, and still explosive.
        cube.setItemSlot(EquipmentSlot.BODY, new ItemStack(DIRT, 1));
        cube.tick();
        assertEquals(21.0, cube.getAttribute(Attributes.MAX_HEALTH).getValue(), 1e-9);
        assertEquals(0.0, cube.getAttribute(Attributes.ARMOR).getValue(), 1e-9);
        assertTrue(cube.canExplode());
    }

    @Test
    void observerPairsNeedANearbyLivingPlayer() {
        List<SulfurCube> cubes = List.of(cube(REDSTONE_LAMP, OBSERVER), cube(OBSERVER, COPPER_BULB), cube(OBSERVER, TNT), cube(STONE, DIRT));
        Player player = new Player(level);
        level.addFreshEntity(player);
        // The list holds four flags per pass, one per cube, with the player at x 10, 7 and 4. At
        // 10 all are 0. At 7 lamp with observer and observer with bulb read 1. At 4 observer with
        // TNT also reads 2. STONE with DIRT stays 0 on every pass.
        List<Integer> expected = List.of(0, 0, 0, 0, 1, 1, 0, 0, 1, 1, 2, 0);
        List<Integer> seen = new ArrayList<>();
        for (double distance : new double[] {10.0, 7.0, 4.0}) {
            player.setPos(distance, 0.0, 0.0);
            cubes.forEach(cube -> {
                cube.tick();
                seen.add(flags(cube));
            });
            // The observer with TNT cube is primed on the pass at 4 and not at 10 or 7.
            assertEquals(distance < 5.0, cubes.get(2).isPrimed());
        }
        assertEquals(expected, seen);
    }
}
