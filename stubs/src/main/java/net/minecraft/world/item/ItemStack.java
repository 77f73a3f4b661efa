// Stands in for the game's ItemStack: an item, a count and data components.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;

public final class ItemStack implements DataComponentGetter {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
    public static final Codec<ItemStack> CODEC = new Codec<>() {
        @Override
        public Object encode(ItemStack stack) {
            // Writes only id and count and leaves out data components, unlike the game's codec.
            return Map.of("id", BuiltInRegistries.ITEM.getKey(stack.getItem()), "count", stack.count);
        }

        @Override
        public Optional<ItemStack> decode(Object encoded) {
            if (encoded instanceof Map<?, ?> map && map.get("id") instanceof Identifier id && map.get("count") instanceof Integer count) {
                return Optional.ofNullable(BuiltInRegistries.ITEM.getValue(id)).map(item -> new ItemStack(item, count));
            }
            return Optional.empty();
        }
    };

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() { return item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public int getCount() { return count; }
    public boolean is(Item other) { return getItem() == other; }
    public boolean is(TagKey<Item> tag) { return tag.members().test(getItem()); }
    /**
     * Always shrinks the count and ignores the entity, unlike the game, which leaves the stack
     * unchanged for an entity with infinite materials.
     */
    public void consume(int amount, LivingEntity entity) { count -= amount; }
    public ItemStack copy() { return copyWithCount(count); }

    public ItemStack copyWithCount(int newCount) {
        ItemStack copy = new ItemStack(item, newCount);
        copy.components.putAll(components);
        return copy;
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, count);
        ItemStack part = copyWithCount(taken);
        count -= taken;
        return part;
    }

    /**
     * Ignores any custom name component, which the game's hover name shows.
     */
    public Component getHoverName() {
        return Component.translatable((getItem().block == null ? "item." : "block.") + BuiltInRegistries.ITEM.getKey(getItem()).toString().replace(':', '.'));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    public <T> void set(DataComponentType<T> type, T value) { components.put(type, value); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && (a.isEmpty() || a.components.equals(b.components));
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return isSameItemSameComponents(a, b) && (a.isEmpty() || a.count == b.count);
    }
}
