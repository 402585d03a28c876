/*
 * Rebuilds the scroll forge's result slot so that two bielgg_spells spells can require one
 * specific focus item. The head injection reads the blank scroll, ink and focus slots and builds a
 * scroll when every rule passes. It writes the slot only on change and cancels the menu's own
 * method. isAllowedFocus decides which focus a spell accepts.
 */
package com.example.chaotic_world_content.mixin.irons_spellbooks;

import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.gui.scroll_forge.ScrollForgeMenu;
import io.redspace.ironsspellbooks.item.InkItem;
import io.redspace.ironsspellbooks.registries.ItemRegistry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ScrollForgeMenu.class, remap = false)
public abstract class ScrollForgeMenuMixin {
	/**
	 * These two spell ids are the exceptions checked in isAllowedFocus, and SHADOW_CRYSTAL is the
	 * item id they demand as focus.
	 */
	private static final ResourceLocation ROARING_SPELL = new ResourceLocation("bielgg_spells", "roaring");

	private static final ResourceLocation ULTRA_PENUMBRA_SPELL = new ResourceLocation("bielgg_spells", "ultra_penumbra");

	private static final ResourceLocation SHADOW_CRYSTAL = new ResourceLocation("roaring", "shadow_crystal");

	/**
	 * The shadowed fields map onto the menu's own slots and selection, so reads and writes here
	 * act on the live menu.
	 */
	@Shadow
	private Slot inkSlot;

	@Shadow
	private Slot blankScrollSlot;

	@Shadow
	private Slot focusSlot;

	@Shadow
	private Slot resultSlot;

	@Shadow
	private AbstractSpell spellRecipeSelection;

	@Inject(method = "setupResultSlot", at = @At("HEAD"), cancellable = true)
	private void bielggSpells$setupResultSlot(AbstractSpell spell, CallbackInfo ci) {
		ItemStack blankScroll = this.blankScrollSlot.m_7993_();
		ItemStack inkStack = this.inkSlot.m_7993_();
		ItemStack focusStack = this.focusSlot.m_7993_();
		ItemStack result = ItemStack.f_41583_;

		// A scroll is made only when all three inputs are filled and the spell is not the empty
		// spell and allows crafting. The focus must also pass isAllowedFocus, the blank must be
		// Items.f_42516_ and the ink must be an InkItem; otherwise result stays
		// ItemStack.f_41583_.
		if (!blankScroll.m_41619_()
				&& !inkStack.m_41619_()
				&& !focusStack.m_41619_()
				&& !spell.equals(SpellRegistry.none())
				&& spell.allowCrafting()
				&& bielggSpells$isAllowedFocus(spell, focusStack)
				&& blankScroll.m_41720_().equals(Items.f_42516_)
				&& inkStack.m_41720_() instanceof InkItem inkItem) {
			result = new ItemStack(ItemRegistry.SCROLL.get());
			result.m_41764_(1);
			// The ink's rarity alone sets the spell level written into the scroll, through
			// getMinLevelForRarity.
			ISpellContainer.createScrollContainer(
					spell,
					spell.getMinLevelForRarity(inkItem.getRarity()),
					result
			);
		}

		// The slot is written only when the new stack differs by m_41728_, and an empty result
		// also resets the selected recipe to the empty spell.
		if (!ItemStack.m_41728_(result, this.resultSlot.m_7993_())) {
			if (result.m_41619_()) {
				this.spellRecipeSelection = SpellRegistry.none();
			}
			this.resultSlot.m_5852_(result);
		}

		// The original method is always skipped, so this body is the whole result logic.
		ci.cancel();
	}

	private static boolean bielggSpells$isAllowedFocus(AbstractSpell spell, ItemStack focusStack) {
		ResourceLocation spellId = spell.getSpellResource();

		// For the two listed spells the school rule is replaced: only the shadow crystal counts.
		// If that item is not registered, neither spell can be forged.
		if (ROARING_SPELL.equals(spellId) || ULTRA_PENUMBRA_SPELL.equals(spellId)) {
			Item shadowCrystal = ForgeRegistries.ITEMS.getValue(SHADOW_CRYSTAL);
			return shadowCrystal != null && focusStack.m_150930_(shadowCrystal);
		}

		// Every other spell needs a focus whose schools include the spell's school.
		return SchoolRegistry.getSchoolsFromFocus(focusStack).contains(spell.getSchoolType());
	}
}
