// Stand-in for Iron's Spells 'n Spellbooks's ScrollForgeMenu: only the members this mod calls.
package io.redspace.ironsspellbooks.gui.scroll_forge;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import net.minecraft.world.inventory.Slot;

// Changing an input slot or the recipe redoes the result (setupResultSlot).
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
    private void setupResultSlot(AbstractSpell spell) { } // replaced whole by a mixin that cancels at its head
}
