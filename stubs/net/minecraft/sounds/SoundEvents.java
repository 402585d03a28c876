// Stand-in for Minecraft 1.20.1's SoundEvents: only the members this mod calls.
package net.minecraft.sounds;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11679_ = register("item.armor.equip_netherite");
    public static final SoundEvent f_11860_ = register("block.end_portal.spawn");
    public static final SoundEvent f_12275_ = register("entity.player.levelup");
    private static SoundEvent register(String name) { ResourceLocation id = new ResourceLocation(name); return BuiltInRegistries.f_256894_.register(id, SoundEvent.m_262824_(id)); }
}
