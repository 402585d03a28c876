// Stand-in for Iron's Spells 'n Spellbooks's ScrollForgeMenu: only the members this mod calls.
package io.redspace.ironsspellbooks.gui.scroll_forge;

import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.item.InkItem;
import io.redspace.ironsspellbooks.registries.ItemRegistry;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

// Paper + ink + a focus of the chosen spell's school make a scroll of the ink's rarity; changing an input slot or the recipe redoes the result.
public class ScrollForgeMenu extends net.minecraft.world.inventory.AbstractContainerMenu {
    private AbstractSpell spellRecipeSelection = SpellRegistry.none();
    private Slot inkSlot, blankScrollSlot, focusSlot, resultSlot;
    public ScrollForgeMenu(int containerId) {
        super(null, containerId);
        inkSlot = m_38897_(input(0)); blankScrollSlot = m_38897_(input(1)); focusSlot = m_38897_(input(2)); resultSlot = m_38897_(new Slot(null, 3, 0, 0));
    }
    private Slot input(int i) { return new Slot(null, i, 0, 0) { @Override public void m_6654_() { setupResultSlot(spellRecipeSelection); } }; }
    public Slot getInkSlot() { return inkSlot; }
    public Slot getBlankScrollSlot() { return blankScrollSlot; }
    public Slot getFocusSlot() { return focusSlot; }
    public Slot getResultSlot() { return resultSlot; }
    public void setRecipeSpell(AbstractSpell spell) { spellRecipeSelection = spell; setupResultSlot(spell); }
    private void setupResultSlot(AbstractSpell spell) {
        ItemStack scroll = blankScrollSlot.m_7993_(), ink = inkSlot.m_7993_(), focus = focusSlot.m_7993_(), result = ItemStack.f_41583_;
        if (scroll.m_41720_() == Items.f_42516_ && ink.m_41720_() instanceof InkItem inkItem && spell != SpellRegistry.none() && spell.isEnabled() && SchoolRegistry.getSchoolsFromFocus(focus).contains(spell.getSchoolType())) {
            result = new ItemStack(ItemRegistry.SCROLL.get());
            ISpellContainer.createScrollContainer(spell, spell.getMinLevelForRarity(inkItem.getRarity()), result);
        }
        if (!ItemStack.m_41728_(result, resultSlot.m_7993_())) resultSlot.m_5852_(result);
    }
}
