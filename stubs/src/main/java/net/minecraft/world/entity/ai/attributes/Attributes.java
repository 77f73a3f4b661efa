// Stands in for the game's Attributes.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    /**
     * These holders are not registered anywhere, unlike the game's attributes.
     */
    public static final Holder<Attribute> MAX_HEALTH = new Holder<>(new Attribute("attribute.name.max_health", 20.0));
    public static final Holder<Attribute> ARMOR = new Holder<>(new Attribute("attribute.name.armor", 0.0));
}
