// Stands in for the game's Component: a translated text line with its style.
package net.minecraft.network.chat;

import java.util.List;

import net.minecraft.ChatFormatting;

public record Component(String key, List<Object> args, List<ChatFormatting> style) {
    public static Component translatable(String key, Object... args) { return new Component(key, List.of(args), List.of()); }
    public Component withStyle(ChatFormatting... formats) { return new Component(key, args, List.of(formats)); }
}
