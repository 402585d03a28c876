/*
 * Adds Curios support and tooltip lines to stacks of the item registered as
 * roaring:shadow_mantle_chestplate, through static handlers on the Forge event bus. When a
 * matching stack gets its capabilities, it receives a provider that wraps one ShadowMantleCurio
 * for that stack and answers only the Curios item capability. Curios then asks that curio for
 * attribute modifiers, and it returns four of them only when shouldApplyInSlot accepts the slot.
 * The tooltip handler prints the same bonuses from its own literals, so they must be edited
 * together with the modifier amounts.
 */
package com.example.chaotic_world_content.roaring;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.CuriosCapability;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

// 为影之斗篷添加Curios兼容
@Mod.EventBusSubscriber(modid="bielgg_spells",bus=Mod.EventBusSubscriber.Bus.FORGE)
public class ShadowMantleCurioCompat{
    /**
     * Both handlers look this id up in the item registry and compare it with the result of
     * m_41720_ on the stack.
     */
    public static final ResourceLocation SHADOW_MANTLE=new ResourceLocation("roaring","shadow_mantle_chestplate");
    /**
     * Each modifier uses one of these fixed UUIDs rather than the uuid argument of
     * getAttributeModifiers. This gives the four bonuses the same identity on every call.
     */
    private static final UUID MANA_UUID=UUID.fromString("11234567-89ab-cdef-0123-456789abcdef");
    private static final UUID SHADOW_POWER_UUID=UUID.fromString("21234567-89ab-cdef-0123-456789abcdef");
    private static final UUID SHADOW_RESIST_UUID=UUID.fromString("31234567-89ab-cdef-0123-456789abcdef");
    private static final UUID FIRE_POWER_UUID=UUID.fromString("41234567-89ab-cdef-0123-456789abcdef");
    
    @SubscribeEvent
    public static void attachItemCapabilities(AttachCapabilitiesEvent<ItemStack> event){
        // This handler runs for every ItemStack that gets capabilities, so every stack that does
        // not match returns here without work.
        if(event.getObject().m_41720_()==ForgeRegistries.ITEMS.getValue(SHADOW_MANTLE)){
            // A new curio is made for each matching stack, and it holds a reference to that stack.
            ShadowMantleCurio curio=new ShadowMantleCurio(event.getObject());
            event.addCapability(new ResourceLocation("bielgg_spells","shadow_mantle_curio"),
                new ICapabilityProvider(){
                    // The LazyOptional is built once per provider, so every query on this stack
                    // shares the same curio.
                    private final LazyOptional<ICurio> lazyCurio=LazyOptional.of(()->curio);
                    
                    @NotNull
                    @Override
                    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap,@Nullable Direction side){
                        // orEmpty returns lazyCurio only when cap is the Curios item capability.
                        // Any other capability gets an empty optional.
                        return CuriosCapability.ITEM.orEmpty(cap,lazyCurio);
                    }
                });
        }
    }
    
    // 只在body槽位，或在没有body槽位类型时的necklace槽位应用属性
    private static boolean shouldApplyInSlot(SlotContext slotContext){
        if("body".equals(slotContext.identifier())){
            return true;
        }
        // 如果在necklace槽位，检查是否存在body槽位类型
        if("necklace".equals(slotContext.identifier())){
            // When the entity has no curios handler, orElse(true) lets the necklace slot apply the
            // bonuses.
            return CuriosApi.getCuriosHelper().getCuriosHandler(slotContext.entity())
                .map((ICuriosItemHandler handler)->!handler.getCurios().containsKey("body"))
                .orElse(true);
        }
        // Every other slot identifier gets an empty modifier map.
        return false;
    }
    
    public static class ShadowMantleCurio implements ICurio{
        private final ItemStack stack;
        
        public ShadowMantleCurio(ItemStack stack){
            this.stack=stack;
        }
        
        @Override
        public ItemStack getStack(){
            return stack;
        }
        
        @Override
        public Multimap<Attribute,AttributeModifier> getAttributeModifiers(SlotContext slotContext,UUID uuid){
            // A fresh map is built on each call, so a rejected slot returns it empty.
            Multimap<Attribute,AttributeModifier> modifiers=HashMultimap.create();
            if(shouldApplyInSlot(slotContext)){
                // 添加属性修饰符
                modifiers.put(AttributeRegistry.MAX_MANA.get(),new AttributeModifier(MANA_UUID,"Shadow Mantle Mana",100,AttributeModifier.Operation.ADDITION));
                // MULTIPLY_BASE adds amount times the base value. For example, with a base of 1.0,
                // 0.3 adds 0.3.
                modifiers.put(ShadowMagicRegistry.SHADOW_SPELL_POWER.get(),new AttributeModifier(SHADOW_POWER_UUID,"Shadow Mantle Spell Power",0.3,AttributeModifier.Operation.MULTIPLY_BASE));
                // 0.7 appears in the tooltip as 70, and the 0.3 and 0.1 amounts appear as 30 and
                // 10.
                modifiers.put(ShadowMagicRegistry.SHADOW_MAGIC_RESIST.get(),new AttributeModifier(SHADOW_RESIST_UUID,"Shadow Mantle Spell Resist",0.7,AttributeModifier.Operation.MULTIPLY_BASE));
                modifiers.put(AttributeRegistry.FIRE_SPELL_POWER.get(),new AttributeModifier(FIRE_POWER_UUID,"Shadow Mantle Fire Power",0.1,AttributeModifier.Operation.MULTIPLY_BASE));
            }
            return modifiers;
        }
    }
    
    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event){
        if(event.getItemStack().m_41720_()==ForgeRegistries.ITEMS.getValue(SHADOW_MANTLE)){
            // One gold line about the slot comes first, then four blue lines whose numbers are
            // literals and are not read from the modifiers.
            event.getToolTip().add(Component.m_237115_("tooltip.bielgg_spells.shadow_mantle.curios_slot").m_130940_(ChatFormatting.GOLD));
            
            // 添加属性描述
            event.getToolTip().add(Component.m_237110_("tooltip.bielgg_spells.shadow_mantle.max_mana",100).m_130940_(ChatFormatting.BLUE));
            event.getToolTip().add(Component.m_237110_("tooltip.bielgg_spells.shadow_mantle.shadow_resist",70).m_130940_(ChatFormatting.BLUE));
            event.getToolTip().add(Component.m_237110_("tooltip.bielgg_spells.shadow_mantle.shadow_power",30).m_130940_(ChatFormatting.BLUE));
            event.getToolTip().add(Component.m_237110_("tooltip.bielgg_spells.shadow_mantle.fire_power",10).m_130940_(ChatFormatting.BLUE));
        }
    }
}
