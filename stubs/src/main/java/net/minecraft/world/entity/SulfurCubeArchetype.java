// Stands in for the game's SulfurCubeArchetype: what a body block of the listed items gives a sulfur cube.
package net.minecraft.world.entity;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;

public record SulfurCubeArchetype(List<Item> items, List<AttributeEntry> attributeModifiers, boolean buoyant,
        Optional<ExplosionData> explosion, Optional<ContactDamage> contactDamage, KnockbackModifiers knockbackModifiers,
        SoundSettings soundSettings) {
    public static final KnockbackModifiers DEFAULT_KNOCKBACK_MODIFIERS = new KnockbackModifiers(1.0F, 1.0F);
    public static final SoundSettings DEFAULT_SOUND_SETTINGS = new SoundSettings(new SoundEvent("entity.sulfur_cube.absorb"), new SoundEvent("entity.sulfur_cube.eject"));

    public record AttributeEntry(Holder<Attribute> attribute, AttributeModifier modifier) {
    }

    public record ExplosionData(float power) {
    }

    public record ContactDamage(float amount) {
    }

    public record KnockbackModifiers(float horizontalPower, float verticalPower) {
    }

    public record SoundSettings(SoundEvent absorbSound, SoundEvent ejectSound) {
    }
}
