// Stand-in for Iron's Spells 'n Spellbooks's ISpellContainer: only the members this mod calls.
package io.redspace.ironsspellbooks.api.spells;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

// Kept on the stack's NBT under "ISB_Spells": {maxSpells, spellWheel, mustEquip, data:[{id, level, locked, index}]}
public interface ISpellContainer {
    String ROOT = "ISB_Spells";
    int getMaxSpellCount();
    boolean isSpellWheel();
    boolean mustEquip();
    SpellSlot[] getAllSpells();
    default List<SpellSlot> getActiveSpells() { List<SpellSlot> l = new ArrayList<>(); for (SpellSlot s : getAllSpells()) if (s != null) l.add(s); return l; }
    default boolean addSpellAtIndex(AbstractSpell spell, int level, int index, boolean locked, ItemStack stack) {
        if (index < 0 || index >= getMaxSpellCount()) return false;
        getAllSpells()[index] = new SpellSlot(new SpellData(spell, level, locked), index);
        save(stack); return true;
    }
    default void save(ItemStack stack) {
        CompoundTag tag = new CompoundTag(); ListTag list = new ListTag();
        tag.m_128405_("maxSpells", getMaxSpellCount()); tag.m_128379_("spellWheel", isSpellWheel()); tag.m_128379_("mustEquip", mustEquip());
        for (SpellSlot s : getActiveSpells()) {
            CompoundTag e = new CompoundTag();
            e.m_128359_("id", s.getSpell().getSpellId()); e.m_128405_("level", s.getLevel()); e.m_128379_("locked", s.spellData().isLocked()); e.m_128405_("index", s.index());
            list.add(e);
        }
        tag.m_128365_("data", list);
        stack.m_41784_().m_128365_(ROOT, tag);
    }
    static ISpellContainer create(int maxSpells, boolean spellWheel, boolean mustEquip) { return new Impl(new SpellSlot[maxSpells], spellWheel, mustEquip); }
    static boolean isSpellContainer(ItemStack stack) { return stack != null && stack.m_41783_() != null && stack.m_41783_().m_128441_(ROOT); }
    static ISpellContainer get(ItemStack stack) {
        if (!isSpellContainer(stack) && stack != null && stack.m_41720_() instanceof IPresetSpellContainer preset) preset.initializeSpellContainer(stack);
        if (!isSpellContainer(stack)) return create(0, false, false);
        CompoundTag tag = stack.m_41783_().m_128469_(ROOT); ListTag list = tag.m_128437_("data", 10);
        ISpellContainer c = create(tag.m_128451_("maxSpells"), tag.m_128471_("spellWheel"), tag.m_128471_("mustEquip"));
        for (int i = 0; i < list.size(); i++) {
            CompoundTag e = list.m_128728_(i); int idx = e.m_128451_("index");
            if (idx >= 0 && idx < c.getMaxSpellCount()) c.getAllSpells()[idx] = new SpellSlot(new SpellData(SpellRegistry.getSpell(e.m_128461_("id")), e.m_128451_("level"), e.m_128471_("locked")), idx);
        }
        return c;
    }
    static void createScrollContainer(AbstractSpell spell, int level, ItemStack stack) { create(1, false, false).addSpellAtIndex(spell, level, 0, true, stack); }
    record Impl(SpellSlot[] getAllSpells, boolean isSpellWheel, boolean mustEquip) implements ISpellContainer {
        public int getMaxSpellCount() { return getAllSpells.length; }
    }
}
