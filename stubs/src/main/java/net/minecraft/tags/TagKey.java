// Stands in for the game's TagKey, with the rule that says what is in the tag.
package net.minecraft.tags;

import java.util.function.Predicate;

public record TagKey<T>(Predicate<T> members) {
}
