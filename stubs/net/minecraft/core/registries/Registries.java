// Minecraft stand-in (stubs/): plain data and wiring for the members the mod calls, so that its code runs in the stand-in game.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.equipment.trim.TrimMaterial;
import net.minecraft.world.item.equipment.trim.TrimPattern;

/**
 * Keys here hold only their location, so equal names give equal keys; the game's keys also name
 * the root registry.
 */
public final class Registries {
    public static final ResourceKey<Registry<Enchantment>> ENCHANTMENT = new ResourceKey<>(Identifier.parse("enchantment"));
    public static final ResourceKey<Registry<Attribute>> ATTRIBUTE = new ResourceKey<>(Identifier.parse("attribute"));
    public static final ResourceKey<Registry<MobEffect>> MOB_EFFECT = new ResourceKey<>(Identifier.parse("mob_effect"));
    public static final ResourceKey<Registry<TrimMaterial>> TRIM_MATERIAL = new ResourceKey<>(Identifier.parse("trim_material"));
    public static final ResourceKey<Registry<TrimPattern>> TRIM_PATTERN = new ResourceKey<>(Identifier.parse("trim_pattern"));
    public static final ResourceKey<Registry<DamageType>> DAMAGE_TYPE = new ResourceKey<>(Identifier.parse("damage_type"));
}
