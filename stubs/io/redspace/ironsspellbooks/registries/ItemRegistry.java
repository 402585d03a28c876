// Stand-in for Iron's Spells 'n Spellbooks's ItemRegistry: only the members this mod calls.
package io.redspace.ironsspellbooks.registries;

import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.item.InkItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ItemRegistry {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "irons_spellbooks");
    /**
     * A plain Item here; Iron's Spells registers its own Scroll item class.
     */
    public static final RegistryObject<Item> SCROLL = ITEMS.register("scroll", () -> new Item(new Item.Properties().m_41487_(1)));
    static { for (SpellRarity r : SpellRarity.values()) ITEMS.register(r.name().toLowerCase() + "_ink", () -> new InkItem(r)); }
}
