// Stand-in for Minecraft 1.20.1's CreativeModeTab (with Forge's builder()): only the members this mod calls.
package net.minecraft.world.item;

import java.util.*;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    public interface Output { void m_246342_(ItemStack stack); default void m_246326_(ItemLike item) { m_246342_(new ItemStack(item)); } }
    public record ItemDisplayParameters(boolean hasPermissions) { }
    public interface DisplayItemsGenerator { void m_257865_(ItemDisplayParameters params, Output output); }
    public static class Builder {
        DisplayItemsGenerator items = (p, o) -> { };
        public Builder m_257941_(Component t) { return this; }
        public Builder m_257737_(Supplier<ItemStack> i) { return this; }
        public Builder m_257501_(DisplayItemsGenerator g) { items = g; return this; }
        public CreativeModeTab m_257652_() { return new CreativeModeTab(this); }
    }
    final Builder b;
    CreativeModeTab(Builder b) { this.b = b; }
    public static Builder builder() { return new Builder(); }
    /**
     * Minecraft's tab has no such method, and this output accepts any stack, even repeats, whereas
     * Minecraft's tab output throws on a repeated stack.
     */
    public List<ItemStack> buildContents() { List<ItemStack> out = new ArrayList<>(); b.items.m_257865_(new ItemDisplayParameters(false), out::add); return out; }
}
