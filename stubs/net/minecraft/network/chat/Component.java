// Stand-in for Minecraft 1.20.1's Component: only the members this mod calls.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null); }
    static MutableComponent m_237115_(String key) { return new MutableComponent(key, new Object[0]); }
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(key, args); }
    static MutableComponent m_237119_() { return m_237113_(""); }
    String getString();
    MutableComponent m_6881_();
}
