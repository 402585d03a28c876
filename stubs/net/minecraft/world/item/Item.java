// Stand-in for Minecraft 1.20.1's Item (with Forge's IForgeItem hooks): only the members this mod calls.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.*;
import java.util.function.Consumer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

public class Item implements net.minecraft.world.level.ItemLike {
    public static final Map<TagKey<Item>, Set<Item>> TAGS = new HashMap<>();
    public static class Properties {
        int maxDamage;
        /**
         * The maximum stack size is not kept here, although Minecraft keeps it.
         */
        public Properties m_41487_(int n) { return this; }
        public Properties m_41499_(int d) { return maxDamage == 0 ? m_41503_(d) : this; }
        /**
         * Minecraft also forces a stack size of 1 when durability is set, and this stub does not.
         */
        public Properties m_41503_(int d) { maxDamage = d; return this; }
        public Properties m_41497_(Rarity r) { return this; }
    }
    protected final int maxDamage;
    public Item(Properties p) { maxDamage = p.maxDamage; }
    public Item m_5456_() { return this; }
    public ItemStack m_7968_() { return new ItemStack(this); }
    public boolean m_41465_() { return maxDamage > 0; }
    public boolean m_142522_(ItemStack stack) { return false; }
    public boolean m_5812_(ItemStack stack) { return !net.minecraft.world.item.enchantment.EnchantmentHelper.m_44831_(stack).isEmpty(); }
    public int m_8105_(ItemStack stack) { return 0; }
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) { return InteractionResultHolder.m_19098_(player.m_21120_(hand)); }
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) { return false; }
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) { }
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) { }
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) { return ImmutableMultimap.of(); }
    public String m_5524_() {
        ResourceLocation id = net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(this);
        return id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }
    public Component m_7626_(ItemStack stack) { return Component.m_237115_(m_5524_()); }
    public boolean isDamageable(ItemStack stack) { return m_41465_(); }
    public int getDamage(ItemStack stack) { return stack.damage; }
    /**
     * Forge keeps damage in the stack's Damage tag, but here it lives in a plain field, so the tag
     * never holds it.
     */
    public void setDamage(ItemStack stack, int damage) { stack.damage = Math.max(0, damage); }
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) { return m_7167_(slot); }
    public ICapabilityProvider initCapabilities(ItemStack stack, CompoundTag nbt) { return null; }
    public void initializeClient(Consumer<IClientItemExtensions> consumer) { }
}
