// Stand-in for Minecraft 1.20.1's Font: only the members this mod calls.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    /**
     * Six per character here; Minecraft sums real glyph widths.
     */
    public int m_92895_(String text) { return text.length() * 6; }
    public int m_92852_(Component text) { return m_92895_(text.getString()); }
}
