// Stand-in for Minecraft 1.20.1's ItemStack: item, count, damage and tag.
package net.minecraft.world.item;

import com.google.common.collect.Multimap;
import java.util.Objects;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ItemAttributeModifierEvent;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);
    final Item item;
    int count, damage;
    CompoundTag tag;
    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) { this.item = item == null ? null : item.m_5456_(); this.count = count; }
    public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0; }
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }
    public boolean m_150930_(Item i) { return m_41720_() == i; }
    public boolean m_204117_(TagKey<Item> t) { return Item.TAGS.getOrDefault(t, java.util.Set.of()).contains(m_41720_()); }
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void m_41764_(int c) { count = c; }
    public void m_41774_(int c) { count -= c; }
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack s = new ItemStack(item, count); s.damage = damage; s.tag = tag == null ? null : tag.m_6426_(); return s;
    }
    public boolean m_41782_() { return tag != null; }
    public CompoundTag m_41783_() { return tag; }
    public CompoundTag m_41784_() { if (tag == null) tag = new CompoundTag(); return tag; }
    public int m_41773_() { return m_41720_().getDamage(this); }
    public void m_41721_(int d) { m_41720_().setDamage(this, d); }
    public boolean m_41763_() { return !m_41619_() && m_41720_().isDamageable(this); }
    public int m_41779_() { return m_41720_().m_8105_(this); }
    public boolean m_41790_() { return m_41720_().m_5812_(this); }
    public Component m_41786_() { return m_41720_().m_7626_(this); }
    public void m_41640_(LivingEntity target, Player attacker) { m_41720_().m_7579_(this, target, attacker); }
    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) {
        // Modifiers stored in the stack's AttributeModifiers tag are ignored here, whereas
        // Minecraft uses them in place of the item's own when they are present.
        ItemAttributeModifierEvent e = new ItemAttributeModifierEvent(this, slot, m_41720_().getAttributeModifiers(slot, this));
        MinecraftForge.EVENT_BUS.post(e);
        return e.getModifiers();
    }
    // the name, the item's hover text, then Forge's ItemTooltipEvent
    public java.util.List<Component> m_41651_(Player player, TooltipFlag flag) {
        // Minecraft also adds enchantment, attribute and advanced-mode lines, but here only the
        // name and the item's hover text come before the event.
        java.util.List<Component> lines = new java.util.ArrayList<>(java.util.List.of(m_41786_()));
        m_41720_().m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.ItemTooltipEvent(this, player, lines, flag));
        return lines;
    }
    public static boolean m_41728_(ItemStack a, ItemStack b) {
        if (a.m_41619_() || b.m_41619_()) return a.m_41619_() && b.m_41619_();
        return a.item == b.item && a.count == b.count && a.damage == b.damage && Objects.equals(a.tag, b.tag);
    }
    @Override public String toString() { return m_41613_() + " " + m_41720_(); }
}
