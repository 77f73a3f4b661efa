// Stands in for the game's AttributeInstance: a base value and modifiers by id.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public class AttributeInstance {
    private final Holder<Attribute> attribute;
    private final Map<Identifier, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(Holder<Attribute> attribute) { this.attribute = attribute; }

    public void addOrUpdateTransientModifier(AttributeModifier modifier) { modifiers.put(modifier.id(), modifier); }
    public void removeModifier(AttributeModifier modifier) { modifiers.remove(modifier.id()); }

    /**
     * The game also clamps the result to the attribute's range; this stub does not.
     */
    public double getValue() { return attribute.value().defaultValue() + modifiers.values().stream().mapToDouble(AttributeModifier::amount).sum(); }
}
