// Stand-in for the Roaring mod's RoaringModSounds: the sound events the mod names through it.
package net.mcreator.roaring.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class RoaringModSounds {
    public static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "roaring");
    public static final RegistryObject<SoundEvent> MISC_DARK_FOUNTAIN_CREATE = REGISTRY.register("misc.dark_fountain.create", () -> SoundEvent.m_262824_(new ResourceLocation("roaring", "misc.dark_fountain.create")));
}
