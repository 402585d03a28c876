package com.example.chaotic_world_content.unstable;

import io.redspace.ironsspellbooks.api.spells.SchoolType;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;

public class UnstableSchoolType extends SchoolType {
    private static final int[] COLORS = {0xF72585, 0x7209B7, 0x3A0CA3, 0x101018, 0x4CC9F0};

    public UnstableSchoolType(ResourceLocation id, TagKey<Item> focus, Component displayName, Supplier<Attribute> power,
            Supplier<Attribute> resistance, Supplier<SoundEvent> sound,
            ResourceKey<DamageType> damageType) {
        super(id, focus, displayName, power, resistance, sound, damageType);
    }

    // Animated name: colours cycle over time and some letters are briefly obfuscated
    @Override
    public Component getDisplayName() {
        String text = Component.m_237115_("school.bielgg_spells.unstable").getString();
        // The frame moves every 90 ms of real time, whatever the game tick rate.
        long frame = System.currentTimeMillis() / 90L;
        MutableComponent component = Component.m_237119_();
        for (int i = 0; i < text.length(); i++) {
            // floorMod keeps the index in range even if the int cast wraps. Neighbouring letters
            // sit two palette steps apart: frame 3 with letter 1 gives (3 + 2) mod 5 = 0.
            int color = COLORS[Math.floorMod((int) frame + i * 2, COLORS.length)];
            boolean glitched = text.charAt(i) != ' ' && Math.floorMod((int) frame * 7 + i * 11, 17) < 3;
            Style style = Style.f_131099_
                    .m_178520_(color)
                    .m_131136_(true)
                    .m_178524_(glitched);
            component.m_7220_(Component.m_237113_(String.valueOf(text.charAt(i))).m_130948_(style));
        }
        return component;
    }
}
