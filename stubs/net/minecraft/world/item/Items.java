// Stand-in for Minecraft 1.20.1's Items: only the members this mod calls.
package net.minecraft.world.item;

public class Items {
    public static final Item f_41852_ = new Item(new Item.Properties());
    public static final Item f_42516_ = new Item(new Item.Properties());
    public static final Item f_42584_ = new Item(new Item.Properties().m_41487_(16));
}
