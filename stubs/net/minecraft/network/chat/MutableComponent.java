// Stand-in for Minecraft 1.20.1's MutableComponent: only the members this mod calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    public final String text;
    public final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;
    MutableComponent(String text, Object[] args) { this.text = text; this.args = args; }
    public MutableComponent m_6270_(Style s) { style = s; return this; }
    public MutableComponent m_130948_(Style s) { return m_6270_(s.m_131146_(style)); }
    public MutableComponent m_130940_(ChatFormatting f) { return m_6270_(style.m_131157_(f)); }
    public MutableComponent m_130944_(ChatFormatting... fs) { for (ChatFormatting f : fs) m_130940_(f); return this; }
    public MutableComponent m_7220_(Component c) { siblings.add(c); return this; }
    public MutableComponent m_6881_() { MutableComponent c = new MutableComponent(text, args); c.style = style; c.siblings.addAll(siblings); return c; }
    /**
     * For a translation this gives the raw key, arguments unfilled; Minecraft looks it up and
     * formats the arguments.
     */
    public String getString() { StringBuilder b = new StringBuilder(text); for (Component c : siblings) b.append(c.getString()); return b.toString(); }
    @Override public String toString() { return (args == null ? "literal{" + text + "}" : "translation{key='" + text + "', args=" + java.util.Arrays.toString(args) + "}") + (siblings.isEmpty() ? "" : siblings); }
}
