// Stand-in for Minecraft 1.20.1's MobEffects: the vanilla effects the code names, registered under their ids.
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MobEffects {
    /**
     * Slowness and invisibility use colours that differ from 1.20.1's (0x5A6C81 and 0x7F8392); the
     * weakness and glowing colours match.
     */
    public static final MobEffect f_19597_ = r("slowness", new MobEffect(MobEffectCategory.HARMFUL, 0x8BAFE0).m_19472_(Attributes.f_22279_, "7107DE5E-7CE8-4030-940E-514C1F160890", -0.15, AttributeModifier.Operation.MULTIPLY_TOTAL));
    public static final MobEffect f_19609_ = r("invisibility", new MobEffect(MobEffectCategory.BENEFICIAL, 0xF6F6F6));
    public static final MobEffect f_19613_ = r("weakness", new MobEffect(MobEffectCategory.HARMFUL, 0x484D48).m_19472_(Attributes.f_22281_, "22653B89-116E-49DC-9B6B-9971489B5BE5", -4.0, AttributeModifier.Operation.ADDITION));
    public static final MobEffect f_19619_ = r("glowing", new MobEffect(MobEffectCategory.NEUTRAL, 0x94A061));
    private static MobEffect r(String id, MobEffect e) { return BuiltInRegistries.f_256974_.register(new ResourceLocation(id), e); }
}
