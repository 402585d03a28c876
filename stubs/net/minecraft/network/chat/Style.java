// Stand-in for Minecraft 1.20.1's Style: only the members this mod calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/**
 * Without an equals override, two styles with the same fields compare unequal here, unlike
 * Minecraft's Style.
 */
public class Style {
    public static final Style f_131099_ = new Style(null, null, null, null, null, null, null);
    public final Integer color;
    public final Boolean bold, italic, underlined, strikethrough, obfuscated;
    public final ClickEvent clickEvent;
    private Style(Integer color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough, Boolean obfuscated, ClickEvent clickEvent) {
        this.color = color; this.bold = bold; this.italic = italic; this.underlined = underlined; this.strikethrough = strikethrough; this.obfuscated = obfuscated; this.clickEvent = clickEvent;
    }
    public Style m_178520_(int rgb) { return new Style(rgb, bold, italic, underlined, strikethrough, obfuscated, clickEvent); }
    /**
     * A null formatting keeps the colour here; Minecraft's withColor clears it instead.
     */
    public Style m_131140_(ChatFormatting f) { return f == null ? this : new Style(f.m_126665_(), bold, italic, underlined, strikethrough, obfuscated, clickEvent); }
    public Style m_131136_(Boolean b) { return new Style(color, b, italic, underlined, strikethrough, obfuscated, clickEvent); }
    public Style m_131155_(Boolean b) { return new Style(color, bold, b, underlined, strikethrough, obfuscated, clickEvent); }
    public Style m_131162_(Boolean b) { return new Style(color, bold, italic, b, strikethrough, obfuscated, clickEvent); }
    public Style m_178522_(Boolean b) { return new Style(color, bold, italic, underlined, b, obfuscated, clickEvent); }
    public Style m_178524_(Boolean b) { return new Style(color, bold, italic, underlined, strikethrough, b, clickEvent); }
    public Style m_131142_(ClickEvent e) { return new Style(color, bold, italic, underlined, strikethrough, obfuscated, e); }
    public Style m_131157_(ChatFormatting f) {
        return switch (f) {
            case OBFUSCATED -> m_178524_(true); case BOLD -> m_131136_(true); case STRIKETHROUGH -> m_178522_(true);
            case UNDERLINE -> m_131162_(true); case ITALIC -> m_131155_(true); case RESET -> f_131099_; default -> m_131140_(f);
        };
    }
    public Style m_131146_(Style p) {
        return this == f_131099_ ? p : new Style(color != null ? color : p.color, bold != null ? bold : p.bold, italic != null ? italic : p.italic, underlined != null ? underlined : p.underlined,
                strikethrough != null ? strikethrough : p.strikethrough, obfuscated != null ? obfuscated : p.obfuscated, clickEvent != null ? clickEvent : p.clickEvent);
    }
}
