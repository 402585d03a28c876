// Stand-in for Iron's Spells 'n Spellbooks's SpellSelectionManager: only the members this mod calls.
package io.redspace.ironsspellbooks.api.magic;

import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.api.spells.SpellSlot;
import io.redspace.ironsspellbooks.item.SpellBook;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.CuriosApi;

// The player's castable spells: the spell book in the Curios spellbook slot, then spell containers in hands and armour.
public class SpellSelectionManager {
    private final List<SelectionOption> options = new ArrayList<>();
    public SpellSelectionManager(Player player) {
        CuriosApi.getCuriosHelper().findFirstCurio(player, s -> s.m_41720_() instanceof SpellBook).ifPresent(r -> add(r.stack()));
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = player.m_6844_(slot);
            if (!(stack.m_41720_() instanceof SpellBook) && ISpellContainer.isSpellContainer(stack)) add(stack);
        }
    }
    private void add(ItemStack stack) { for (SpellSlot s : ISpellContainer.get(stack).getActiveSpells()) options.add(new SelectionOption(s.spellData())); }
    public List<SelectionOption> getAllSpells() { return options; }
    public static class SelectionOption {
        public SpellData spellData;
        public SelectionOption(SpellData spellData) { this.spellData = spellData; }
    }
}
