// Stands in for the game's CompoundTag; it also serves as the save data's ValueInput and ValueOutput.
package net.minecraft.nbt;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public record CompoundTag(Map<String, Object> values) implements ValueInput, ValueOutput {
    public CompoundTag() { this(new HashMap<>()); }
    public CompoundTag copy() { return new CompoundTag(new HashMap<>(values)); }
    @Override public <T> void store(String key, Codec<T> codec, T value) { values.put(key, codec.encode(value)); }
    @Override public <T> Optional<T> read(String key, Codec<T> codec) { return Optional.ofNullable(values.get(key)).flatMap(codec::decode); }
}
