// Stand-in for the Roaring mod's RoaringModMobEffects: the shaded effect (a marker effect).
package net.mcreator.roaring.init;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class RoaringModMobEffects {
    public static final DeferredRegister<MobEffect> REGISTRY = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "roaring");
    public static final RegistryObject<MobEffect> SHADED = REGISTRY.register("shaded", () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0x1a0f2e) { });
}
